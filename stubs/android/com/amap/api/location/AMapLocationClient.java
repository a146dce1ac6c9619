// Stand-in for AMapLocationClient of the AMap location SDK (com.amap.api.location).
// Takes its fix from Android's LocationManager (GPS and/or network provider, by the option's mode; the
// newest last-known fix wins) and reports it on the main thread as an AMapLocation with error code 0.
// With no fix it reports a non-zero code. Once or every interval, as the option says.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean lastFailed;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation result = locateOnce();
            lastFailed = result.getErrorCode() != 0;
            if (!option.isOnce()) {
                main.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The first report comes at once; after a failed attempt the next one waits the option's interval,
     * so a listener that restarts on failure does not spin.
     */
    public void startLocation() {
        main.removeCallbacks(locate);
        main.postDelayed(locate, lastFailed ? option.interval : 0);
    }

    public void stopLocation() {
        main.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locateOnce() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean useGps = option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        boolean useNetwork = option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        int gpsStatus;
        if (!lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            gpsStatus = 1;
        } else if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsStatus = 2;
        } else {
            gpsStatus = 0;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiAble = wifi != null && wifi.isWifiEnabled();

        Location best = null;
        try {
            if (useGps) {
                best = newer(best, lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
            if (useNetwork) {
                best = newer(best, lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限", e.toString(),
                    new AMapLocationQualityReport(gpsStatus, 0, wifiAble));
        }
        if (best == null) {
            return new AMapLocation(13, "定位失败，没有可用的定位结果", "no provider has a location fix",
                    new AMapLocationQualityReport(gpsStatus, 0, wifiAble));
        }
        return new AMapLocation(best, new AMapLocationQualityReport(gpsStatus, AMapLocation.satellites(best), wifiAble));
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }
}
