/*
 * Toast helpers that use the application context. The static show methods build a new Toast on
 * each call. The lazily created singleton reuses a single Toast through showToast, changing only
 * its text, and cancel closes that Toast.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.widget.Toast;

import com.alrinor.library.R;
import com.alrinor.library.base.DownloadApplication;

public class ToastUtil {

	private Toast toast;
	private static ToastUtil instance;
	
	private ToastUtil(){
	}
	
	public static ToastUtil getInstance(){
		if(instance == null){
			instance = new ToastUtil();
		}
		return instance;
	}
	
	public static void showLoadFailToast(){
		Context context = DownloadApplication.getInstance();
		String text = context.getString(R.string.load_loadfail);
		Toast.makeText(DownloadApplication.getInstance(), text, Toast.LENGTH_LONG).show();
	}
	  
	public static void show(String text){
		Toast.makeText(DownloadApplication.getInstance(), text , Toast.LENGTH_SHORT).show();	
	}
	  
	public  void showToast(String text){
		if(toast == null){
			toast = Toast.makeText(DownloadApplication.getInstance(), text, Toast.LENGTH_SHORT);
		}else{
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Toasts from the static show and showLoadFailToast are not affected.
	 */
	public static void cancel(){
		if(instance != null && instance.toast != null){
			instance.toast.cancel();
		}
	}
	
}
