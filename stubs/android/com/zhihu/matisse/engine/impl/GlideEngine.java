// Stand-in for GlideEngine of the Matisse picker (com.zhihu.matisse.engine.impl). The system picker
// draws its own thumbnails, so this is only a value handed to SelectionCreator.imageEngine.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
