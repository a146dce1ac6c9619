package com.lanlanor.ubyexs.httpurlcon;

/**
 * Callbacks come from HttpReques and run on the thread that built its handler.
 */
public interface HttpRequestListen {
    /**
     * 网络请求在execute() 方法执行后调用
     * 借口首先执行
     */
    void onPreExecute();

    /**
     * 网络请求成功，在HttpHandler 的方法调用
     *
     * @param result
     */
    void onSuccess(String result);

    /**
     * 网络请求失败，在HttpHandler 中执行
     */
    void onFailure();
}
