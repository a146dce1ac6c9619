// Stand-in for AMapLocation of the AMap location SDK (com.amap.api.location): an android.location.Location
// with an error code (0 = fix) and the address fields. No reverse geocoding here, so those are "".
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private AMapLocationQualityReport qualityReport;

    /** A fix taken from Android's LocationManager. */
    AMapLocation(Location fix, AMapLocationQualityReport report) {
        super(fix);
        this.qualityReport = report;
    }

    /** No fix: errorCode non-zero. */
    AMapLocation(int errorCode, String errorInfo, String locationDetail, AMapLocationQualityReport report) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
        this.qualityReport = report;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 = GPS fix, 2 = any other provider (stand-in numbering); 0 when there is no fix. */
    public int getLocationType() {
        if (errorCode != 0) {
            return 0;
        }
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 2;
    }

    public int getSatellites() {
        return satellites(this);
    }

    static int satellites(Location l) {
        return l.getExtras() == null ? 0 : l.getExtras().getInt("satellites");
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
