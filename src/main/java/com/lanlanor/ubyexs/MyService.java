package com.lanlanor.ubyexs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 登录成功后启动的后台服务。It is only started (startService), never bound, so onBind gives null.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
