// Stand-in for XGPushTextMessage of the XG push SDK (com.tencent.android.tpush): a pushed text
// message as the app's receiver gets it; it holds the push's custom content (a JSON text).
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String customContent;

    XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
