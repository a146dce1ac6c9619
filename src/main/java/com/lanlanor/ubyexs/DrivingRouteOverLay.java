/*
 * Holds one driving route and draws it on the given map as a start marker, an end marker, optional
 * markers at the through points, and one polyline from the start through each point of the path to
 * the end. The constructor converts start and end to map coordinates once. The two setters take
 * effect only if called before addToMap, which reads both flags. addToMap keeps every object it
 * adds in fields so that removeFromMap can take them off. zoomToSpan frames the points addToMap
 * collected, so before addToMap it frames only start and end.
 */
package com.lanlanor.ubyexs;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.lanlanor.ubyexs.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：start and end markers and the path's line on the map. addToMap draws them,
 * removeFromMap takes them off again, zoomToSpan moves the camera so that all of it is in view.
 */
public class DrivingRouteOverLay {
    private Context mContext;
    private AMap mAMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * May be null, in which case no through markers are drawn.
     */
    private List<LatLonPoint> throughPointList;// 途经点
    private boolean nodeIconVisible = true;// 途经点marker是否显示
    private boolean isColorfulline = true;// 是否彩色路线
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Filled by addToMap with one marker per through point; removeFromMap removes each and empties
     * the list.
     */
    private List<Marker> throughMarkers = new ArrayList<Marker>();
    private Polyline polyline;
    /**
     * Points of the drawn line, kept after addToMap so that zoomToSpan can frame the whole route.
     */
    private List<LatLng> linePoints = new ArrayList<LatLng>();

    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        startPoint = AMapUtil.convertToLatLng(start);
        endPoint = AMapUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;
    }

    /**
     * 设置途经点marker是否显示
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 是否用彩色线（绿色）画路线; otherwise blue.
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        isColorfulline = iscolorfulline;
    }

    /**
     * 添加起点、终点、途经点和路线到地图上
     */
    public void addToMap() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        // Skipped when the flag is off or no through points were given; these markers get no icon
        // of their own.
        if (nodeIconVisible && throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                throughMarkers.add(mAMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(point)).title("途经点")));
            }
        }
        // 路线：起点、路径上的点、终点
        linePoints.clear();
        // The start and end points bracket the path's own points, so the line reaches both markers
        // even where the path's first and last points lie elsewhere; e.g. a path of 3 points gives
        // 5 line points.
        linePoints.add(startPoint);
        for (LatLonPoint point : drivePath.getPolyline()) {
            linePoints.add(AMapUtil.convertToLatLng(point));
        }
        linePoints.add(endPoint);
        // The colour is picked from isColorfulline at this moment, so changing the flag later does
        // not recolour a line already drawn.
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(linePoints)
                .color(isColorfulline ? Color.parseColor("#1AAD19") : Color.parseColor("#537EDC"))
                .width(18f));
    }

    /**
     * 去掉本图层画上的所有东西
     */
    public void removeFromMap() {
        // Each object is checked because removeFromMap may run before addToMap or twice; nulling
        // the fields makes a second call do nothing.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : throughMarkers) {
            marker.remove();
        }
        throughMarkers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动镜头到能看到整条路线
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Start and end are included directly so they count even while linePoints is still empty.
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : linePoints) {
            builder.include(point);
        }
        // moveCamera jumps without animation; 50 is the padding kept around the bounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
