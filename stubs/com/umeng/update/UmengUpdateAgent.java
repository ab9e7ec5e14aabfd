package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update check (UmengUpdateAgent). There is no Umeng server: the newest version
 * is the one given to {@link #setLatestVersion} (none given: the app is up to date). update() compares
 * it with the app's versionName and answers on the main thread through the listener with 0 (an update),
 * 1 (none) or 2 (Wi-Fi only and not on Wi-Fi), and with auto popup on shows the update dialog.
 */
public class UmengUpdateAgent {
	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;
	private static final int STATUS_NO_WIFI = 2;

	private static String latestVersion;
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;

	/** The newest version the (absent) update server offers. */
	public static void setLatestVersion(String version) {
		latestVersion = version;
	}

	public static void setDefault() {
		updateOnlyWifi = true;
		updateAutoPopup = true;
		updateListener = null;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Never answers 3 (timeout), which Umeng's agent gives when its update server does not respond
	 * in time.
	 */
	public static void update(final Context context) {
		final UmengUpdateListener listener = updateListener;
		final boolean autoPopup = updateAutoPopup;
		final int status;
		final UpdateResponse response;
		if (updateOnlyWifi && !isWifi(context)) {
			status = STATUS_NO_WIFI;
			response = null;
		} else if (latestVersion != null && compare(latestVersion, versionName(context)) > 0) {
			status = STATUS_YES;
			response = new UpdateResponse(latestVersion);
		} else {
			status = STATUS_NO;
			response = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (autoPopup && status == STATUS_YES) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	/**
	 * Both buttons only close the dialog; in Umeng's dialog the update button starts downloading
	 * the new version.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("立即更新", null)
				.setNegativeButton("以后再说", null).show();
	}

	private static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** Compares dotted version names part by part as numbers. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
