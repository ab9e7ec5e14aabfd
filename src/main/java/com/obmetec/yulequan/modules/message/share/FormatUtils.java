/*
 * Static helpers that check and mask phone numbers, format numbers and relative times, and decide
 * whether images may load under the data-saver setting.
 */
package com.obmetec.yulequan.modules.message.share;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alrinor.library.d.NetworkUtil;
import com.obmetec.yulequan.setting.AppSettings;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

	/**
	 * Accepts exactly 11 digits starting with 13, 15 or 18, e.g. 13812345678; anything else fails,
	 * and a null phone throws.
	 */
	public static boolean isValidPhone(String phone) {
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * Keeps characters 0-3 and 8-10 and hides 4-7, so 13812345678 becomes 1381****678; a string
	 * shorter than 11 characters throws.
	 */
	public static String maskPhone(String phone) {
		return phone.substring(0, 4) + "****" + phone.substring(8, 11);
	}

	/**
	 * Always one digit after the point, e.g. 2.0 gives "2.0" and 3.14159 gives "3.1".
	 */
	public static String formatOneDecimal(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		return decimalFormat.format(value);
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTimeAgo(long mtime) {
		// Age of mtime in milliseconds. Under a minute gives 刚刚, under an hour gives whole minutes
		// (150000 ms gives 2分钟前), under a day gives whole hours, and older gives the calendar
		// date. Future times also give 刚刚.
		long interval = System.currentTimeMillis() - mtime;
		if (interval < 60 * 1000) {
			return "刚刚";
		}
		if (interval < 60 * 60 * 1000) {
			return interval / (60 * 1000) + "分钟前";
		}
		if (interval < 24 * 60 * 60 * 1000) {
			return interval / (60 * 60 * 1000) + "小时前";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mtime);

		return sdf.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTimeAgoSeconds(long mtime) {
		// Same steps as formatTimeAgo, but mtime is in seconds, so 7200 seconds old gives 2小时前,
		// and the date path multiplies by 1000.
		long interval = System.currentTimeMillis() / 1000 - mtime;
		if (interval < 60) {
			return "刚刚";
		}
		if (interval < 60 * 60) {
			return interval / 60 + "分钟前";
		}
		if (interval < 24 * 60 * 60) {
			return interval / (60 * 60) + "小时前";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mtime * 1000);

		return sdf.format(calendar.getTime());
	}

	/**
	 * A date in the device time zone from a time in seconds, e.g. "2015-03-08".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(seconds * 1000);
	}

	public static boolean canLoadImages(Context context) {
		boolean dataSaver = AppSettings.getInstance(context).isDataSaver();
		boolean isWifi = NetworkUtil.isWifiConnected(context);
		// True when images may load: the data saver is off, or it is on and the device is on Wi-Fi.
		return !dataSaver || isWifi;
	}

}
