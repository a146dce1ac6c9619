/*
 * Checks whether location is available, and switches it on or off through secure system settings.
 * The static isOPen returns true when either the GPS provider or the network provider is enabled.
 * openGPS uses the per-provider toggle below KitKat and the location-mode setting from KitKat on.
 */
package com.lanlanor.ubyexs.tools;

import android.content.Context;
import android.location.LocationManager;

/**
 * 检测是否开启GPS
 */
public class OpenGps {
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// gps定位是否开启
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 网络定位是否开启
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}
	
	/**
	 * 打开关闭GPS
	 */
	public void openGPS(boolean ok, Context ctx){
		// Below KitKat only the GPS provider is toggled; from KitKat on, true sets high-accuracy
		// mode and false turns location off entirely.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
			android.provider.Settings.Secure.setLocationProviderEnabled(ctx.getContentResolver(), LocationManager.GPS_PROVIDER, ok);
		}else{
			if(!ok)
				android.provider.Settings.Secure.putInt(ctx.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF);  
			else
				android.provider.Settings.Secure.putInt(ctx.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);  
		}
	}
}
