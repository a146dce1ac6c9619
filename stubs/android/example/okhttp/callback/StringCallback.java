// Stand-in for StringCallback of the OkHttp wrapper (example.okhttp.callback).
// Every method is called on the main thread by RequestCall.execute.
package example.okhttp.callback;

import okhttp3.Request;

public abstract class StringCallback {

    // 请求发出之前
    public void onBefore(Request request) {
    }

    // onResponse 或 onError 之后，两种结果都会走到这里
    public void onAfter() {
    }

    // HTTP 2xx 的响应体
    public abstract void onResponse(String response);

    // 网络错误，或者非 2xx 的状态码
    public abstract void onError(Request request, Exception e);
}
