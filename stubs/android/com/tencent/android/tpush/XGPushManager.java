// Stand-in for XGPushManager of the XG push SDK (com.tencent.android.tpush). The push service can't be
// had here: registerPush binds the account and from then on asks the push server (the stand-in backend
// on this machine, stubs/server) every half second for the pushes queued for that account, and sends
// each to this app's receiver (XGPushBaseReceiver) as the SDK would; unregisterPush ends the delivery.
// Registering and unregistering always succeed, answering through the callback on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XGPushManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // 推送服务器: 本机的 stand-in 后台, 回给账号排队的推送 (JSON 数组)
    private static final String PUSH_SERVER = "http://127.0.0.1:18080/xg/pull";
    private static final long POLL_MS = 500;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    // 当前绑定的账号的投递线程; 换绑或解绑后旧线程自己停下
    private static volatile Thread delivery;

    /** Binds the account and starts delivering its pushes; onSuccess gets a made-up device token. */
    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(app, account);
            }
        }, "xg-push-stand-in");
        thread.setDaemon(true);
        delivery = thread;
        thread.start();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("stand-in-token-" + account, 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        delivery = null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }

    private static void deliver(final Context app, String account) {
        final Thread self = Thread.currentThread();
        HttpUrl url = HttpUrl.get(PUSH_SERVER).newBuilder().addQueryParameter("account", account).build();
        while (delivery == self) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                JSONArray pushes = new JSONArray(response.body().string());
                for (int i = 0; i < pushes.length(); i++) {
                    final Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                            .setPackage(app.getPackageName())
                            .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                                    pushes.getJSONObject(i).optString("custom_content"));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (delivery == self) {
                                app.sendBroadcast(intent);
                            }
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                // 推送服务器不在, 或回的不是推送: 下一轮再问
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
