// Stand-in for Polyline of the AMap 2D map SDK (com.amap.api.maps2d.model): a line kept by AMap.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Polyline {

    final PolylineOptions options;
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
