package com.lanlanor.ubyexs.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图工具：坐标转换和路线的时间、距离文字。
 */
public class AMapUtil {

    /**
     * 把LatLonPoint对象转化为LatLng对象
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 时间文字, second 秒: "45秒", "12分钟", "1小时5分钟", "2小时".
     */
    public static String getFriendlyTime(int second) {
        if (second < 60) {
            return second + "秒";
        }
        if (second < 3600) {
            return second / 60 + "分钟";
        }
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        if (minute == 0) {
            return hour + "小时";
        }
        return hour + "小时" + minute + "分钟";
    }

    /**
     * 距离文字, lenMeter 米: "850米" under 1 km, else kilometres to one decimal, "1.2公里".
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        return Math.round(lenMeter / 100.0) / 10.0 + "公里";
    }
}
