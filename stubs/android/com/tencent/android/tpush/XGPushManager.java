// Stand-in for XGPushManager of the XG push SDK (com.tencent.android.tpush). The push service can't be
// had here: registering and unregistering just succeed, answering through the callback on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Binds the account; onSuccess gets a made-up device token. */
    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("stand-in-token-" + account, 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }
}
