// Stand-in for the OkHttp wrapper OkHttpUtils (example.okhttp), which no registry serves.
// Only the chain the app uses: get().url().addParams().build().connTimeOut().readTimeOut().execute().
package example.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    // 所有请求共用一个 client（连接池、线程池），超时在每次调用时另配
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
