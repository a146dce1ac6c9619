// Stand-in for the request call of the OkHttp wrapper (example.okhttp): runs the GET on real OkHttp
// off the main thread and hands every callback to the main thread.
package example.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import example.okhttp.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params;
    private long connTimeOut = 10000;
    private long readTimeOut = 10000;

    RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    /**
     * onBefore, then onResponse (HTTP 2xx) or onError (I/O error or any other status), then onAfter;
     * all on the main thread.
     */
    public void execute(final StringCallback callback) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        final Request request = new Request.Builder().url(u.build()).get().build();
        OkHttpClient client = OkHttpUtils.CLIENT.newBuilder()
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .build();

        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(callback, request, new IOException("HTTP " + response.code() + " " + body));
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                            callback.onAfter();
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, request, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Request request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
