/*
 * Hands driving-route planning to the installed map app whose package is GAODE_PACKAGE.
 * isGdMapInstalled checks for that package without a caller-supplied Context. openGaoDeMap builds
 * an amapuri route URI and starts an intent bound to that package.
 */
package com.lanlanor.ubyexs.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 打开本机的高德地图（包名 com.autonavi.minimap）做驾车路线规划。
 */
public class OpenLocalMapUtil {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";

    /**
     * 是否安装了高德地图。The callers give no Context, so the app's own one is taken from the
     * running process.
     */
    public static boolean isGdMapInstalled() {
        // A null application means the check cannot be made, and that case is reported the same as
        // not installed.
        Context context = getApplication();
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when no package has this name, which is
            // the not-installed case.
            context.getPackageManager().getPackageInfo(GAODE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开高德地图，从起点到终点的驾车路线（坐标为高德坐标，dev=0; t=0 驾车）。
     */
    public static void openGaoDeMap(Context context, double sLat, double sLng, String sName,
                                    double eLat, double eLng, String eName) {
        // Coordinates are appended with Java's double-to-text conversion, so 39.9 becomes "39.9".
        // Names and the caller's own package name are URI-encoded, so spaces or "&" in a place
        // name cannot split the query.
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + sLat + "&slon=" + sLng + "&sname=" + Uri.encode(sName)
                + "&dlat=" + eLat + "&dlon=" + eLng + "&dname=" + Uri.encode(eName)
                + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // With the package set, startActivity throws ActivityNotFoundException when that app is
        // absent, so callers check isGdMapInstalled first.
        intent.setPackage(GAODE_PACKAGE);
        context.startActivity(intent);
    }

    /**
     * 当前应用 (ActivityThread.currentApplication), null if it cannot be had.
     */
    private static Context getApplication() {
        try {
            // currentApplication is reached by reflection, so any failure of the lookup or the
            // call lands in the catch below and yields null.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
