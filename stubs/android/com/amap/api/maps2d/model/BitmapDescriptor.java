// Stand-in for BitmapDescriptor of the AMap 2D map SDK (com.amap.api.maps2d.model): names a drawable.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
