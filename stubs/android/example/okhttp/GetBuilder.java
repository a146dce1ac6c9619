// Stand-in for the GET request builder of the OkHttp wrapper (example.okhttp).
package example.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {

    private String url;
    // 参数按加入的顺序拼到 url 的查询串里
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, params);
    }
}
