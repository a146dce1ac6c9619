// Stand-in for AMapLocationQualityReport of the AMap location SDK (com.amap.api.location).
package com.amap.api.location;

public class AMapLocationQualityReport {

    // GPS 状态：0 正常，1 没有 GPS provider，2 GPS 关闭
    private final int gpsStatus;
    private final int gpsSatellites;
    private final boolean wifiAble;

    AMapLocationQualityReport(int gpsStatus, int gpsSatellites, boolean wifiAble) {
        this.gpsStatus = gpsStatus;
        this.gpsSatellites = gpsSatellites;
        this.wifiAble = wifiAble;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }
}
