// Stand-in for Marker of the AMap 2D map SDK (com.amap.api.maps2d.model): a marker kept by AMap.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {

    final MarkerOptions options;
    private final List<Marker> owner;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
