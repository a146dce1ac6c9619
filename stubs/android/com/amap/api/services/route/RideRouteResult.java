// Stand-in for RideRouteResult of the AMap search SDK (com.amap.api.services.route): only a parameter
// type of RouteSearch.OnRouteSearchListener; the stand-in never produces one.
package com.amap.api.services.route;

public class RideRouteResult {
}
