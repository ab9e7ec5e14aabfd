/*
 * Tells whether the device has a connected network, and whether that network is Wi-Fi. Both
 * answers come from the connectivity service's active network info.
 */
package com.alrinor.library.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is null when the service or an active network is missing, and both callers
		// treat null as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否wifi连接
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		// A network that is active but not yet connected counts as not Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
