// Stand-in for CameraUpdateFactory of the AMap 2D map SDK (com.amap.api.maps2d).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {

    /** Show the whole of bounds, padding pixels in from the map's edges. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
