// Stand-in for CameraUpdate of the AMap 2D map SDK (com.amap.api.maps2d): where the camera should go.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
