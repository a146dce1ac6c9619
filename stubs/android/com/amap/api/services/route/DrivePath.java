// Stand-in for DrivePath of the AMap search SDK (com.amap.api.services.route): one driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    DrivePath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    /** 米 */
    public float getDistance() {
        return distance;
    }

    /** 秒 */
    public long getDuration() {
        return duration;
    }

    /** The route's points, start to end. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
