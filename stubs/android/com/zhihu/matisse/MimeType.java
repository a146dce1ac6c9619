// Stand-in for MimeType of the Matisse picker (com.zhihu.matisse). The system picker is asked for
// images, so only image types are listed.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> allOf() {
        return EnumSet.allOf(MimeType.class);
    }
}
