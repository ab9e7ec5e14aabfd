/*
 * Static wrappers over the analytics and update agents. checkUpdate resets the update settings to
 * their defaults and then checks on any network, letting the agent show its own prompt.
 * checkUpdateWithListener turns the automatic prompt off and sends the outcome to
 * UmengUpdateCallback. Page tracking pairs start and end calls by class name, so each resume or
 * startPageView needs its matching pause or endPageView.
 */
package com.telrono.libumeng.helper;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/*
 * 友盟统计与自动更新的工具方法
 */
public class UmengStats {
	/**
	 * 初始化统计信息和在线参数
	 * @param context
	 */
	public static void initAnalytics(Context context){
		// With automatic activity timing off, pages are timed only by the explicit onPageStart and
		// onPageEnd calls below.
		MobclickAgent.openActivityDurationTrack(false);
		//在线配置
		MobclickAgent.updateOnlineConfig(context);
	}
	/**
	 * 检测自动更新，提示更新方式，没有更新状态回调
	 * @param context
	 */
	public static void checkUpdate(Context context){
		//恢复默认的更新设置
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检测更新
		UmengUpdateAgent.update(context);
	}
	/**
	 * 具有UMUpdateListener  可以获取更新状态
	 * @param context
	 */
	public static void checkUpdateWithListener(Context context){
		//setUpdateAutoPopup 为false，更新不主动提示。
		//由UmengUpdateCallback自行处理具体的更新状态。
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The callback keeps this context to show the update dialog or a toast.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateCallback(context));
		UmengUpdateAgent.update(context);
	}
	/**
	 * 开始跟踪这个Activity
	 * @param activity
	 */
	public static void resumeActivity(Activity activity){
		// Records both the named page and the session for the activity.
		MobclickAgent.onPageStart(activity.getClass().getName());
		MobclickAgent.onResume(activity);
	}
	/**
	 * 停止跟踪这个Activity
	 * @param activity
	 */
	public static void pauseActivity(Activity activity){
		MobclickAgent.onPageEnd(activity.getClass().getName());
		MobclickAgent.onPause(activity);
	}
	/**
	 * 开始此页面的PageView
	 * @param page
	 */
	public static void startPageView(Object page){
		MobclickAgent.onPageStart(page.getClass().getName());
	}
	
	/**
	 * 结束此页面的PageView
	 * @param page
	 */
	public static void endPageView(Object page){
		MobclickAgent.onPageEnd(page.getClass().getName());
	}
	
}
