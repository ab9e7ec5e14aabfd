/*
 * Process-wide holder of app flags in the "obmetec_yulequan" preferences file: the menu-saved flag
 * read by the splash, a data-saver switch and a notice count. getInstance creates the instance on
 * its first call and returns it afterwards.
 */
package com.obmetec.yulequan.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置
 */
public class AppSettings {

	private SharedPreferences prefs;
	/**
	 * Keeps only the preferences object and not the context it came from.
	 */
	private static AppSettings instance;
	
	private AppSettings(Context context){
		prefs = context.getSharedPreferences("obmetec_yulequan", Context.MODE_PRIVATE);
	}
	
	public static AppSettings getInstance(Context context){
		if(instance == null){
			instance = new AppSettings(context);
		}
		
		return instance;
	}
	
	public void setNoticeCount(int count){
		// The stored keys differ from the method names, and renaming a key loses values already
		// saved.
		prefs.edit().putInt("isloadiconclick", count).commit();
	}
	
	public void setMenuSaved(boolean saved){
		prefs.edit().putBoolean("isfirst", saved).commit();
	}
	
	public boolean isMenuSaved(){
		// Defaults to false, so the splash requests the menu until setMenuSaved(true) has run.
		return prefs.getBoolean("isfirst", false);
	}
	
	public void setDataSaver(boolean enabled) {
		prefs.edit().putBoolean("isloadicon", enabled).commit();
	}

	public boolean isDataSaver() {
		return prefs.getBoolean("isloadicon", false);
	}
	public int getNoticeCount() {
		return prefs.getInt("isloadiconclick", 0);
	}
}
