// Stand-in for MarkerOptions of the AMap 2D map SDK (com.amap.api.maps2d.model).
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
