/*
 * Sends a POST through HttpUtil on a background thread and hands the outcome back to a
 * HttpRequestListen through a Handler. execute calls onPreExecute on the calling thread and then
 * starts a thread that runs HttpRunnable. That runnable posts message 0 with the response body, or
 * message 1 when doPost throws IOException. HttpHandler turns these messages into onSuccess or
 * onFailure.
 */
package com.lanlanor.ubyexs.httpurlcon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.Map;

public class HttpReques {
    private HttpRequestListen mHttpRequestListen;
    private Map<String, String> mData;
    private String mUrl;
    private Context mContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * listener callbacks and the toast run on that thread; build it on a thread with a Looper,
     * normally the UI thread.
     */
    private Handler mHandler = new HttpHandler();

    public HttpReques(Context context, String urlstr, Map<String, String> data, HttpRequestListen httpRequestListen) {
        // 传递参数到构造函数中
        mContext = context;
        mUrl = urlstr;
        mData = data;
        mHttpRequestListen = httpRequestListen;
    }

    class HttpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the response body, and a null body goes to onFailure. what 1 means an
            // IOException: it shows a toast and goes to onFailure too.
            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    if (str != null) {
                        mHttpRequestListen.onSuccess(str);
                    } else {
                        mHttpRequestListen.onFailure();
                    }
                    break;

                case 1:
                    Toast.makeText(mContext, "网络错误,请检测网络设置！", Toast.LENGTH_SHORT).show();
                    mHttpRequestListen.onFailure();
                    break;

                default:
                    break;
            }
        }
    }

    public void execute() {
        // Each execute starts a new thread, so calling it twice sends two requests with the same
        // url and data.
        Thread thread = new Thread(new HttpRunnable());

        // 开始请求之前可以显示
        mHttpRequestListen.onPreExecute();

        // Http的请求在这里进行
        thread.start();
    }

    /**
     * 使用runnable 接口实现Http 的请求
     */
    class HttpRunnable implements Runnable {

        @Override
        public void run() {
            HttpUtil httpUtil = new HttpUtil();
            String string = null;
            try {
                string = httpUtil.doPost(mUrl, mData);
                // 网络返回为空,返回error

                mHandler.sendMessage(mHandler.obtainMessage(0, string));
            } catch (IOException e) {
                mHandler.sendMessage(mHandler.obtainMessage(1));
                e.printStackTrace();
            }
        }
    }
}
