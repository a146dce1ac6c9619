/*
 * Wraps one AMap location client. The constructor builds it with high-accuracy mode, a 2000 ms
 * interval and address lookup, and gives it the caller's listener, so every fix goes straight to
 * that listener. startLocation and stopLocation only switch that one configured client on and off.
 */
package com.lanlanor.ubyexs.tools;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位工具。startLocation reports fixes to the listener every 2 s (高精度, with the address) until
 * stopLocation.
 */
public class GpsTools {
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * The client is built on the application context rather than the passed-in one, so it does not
     * keep a short-lived Activity context alive.
     */
    public GpsTools(Context context, AMapLocationListener listener) {
        //初始化client
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        // The option is handed to the client only here; setters called on locationOption after
        // this line do not go through setLocationOption again.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(listener);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        locationClient.stopLocation();
    }
}
