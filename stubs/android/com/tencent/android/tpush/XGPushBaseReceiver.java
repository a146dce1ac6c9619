// Stand-in for XGPushBaseReceiver of the XG push SDK (com.tencent.android.tpush): the app's receiver
// extends it and is declared in AndroidManifest.xml for ACTION_PUSH_MESSAGE; XGPushManager sends each
// push to the app under that action, and onReceive hands it on to onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
