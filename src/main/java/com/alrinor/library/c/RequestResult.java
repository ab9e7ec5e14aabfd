/*
 * Serializable record of one request's state, response text, message and progress, passed between
 * threads inside a Bundle.
 */
package com.alrinor.library.c;

import android.os.Bundle;

import java.io.Serializable;

/**网络请求结果
 * 
 */
public class RequestResult implements Serializable {
	/**
	 * Key under which toBundle stores this object; receivers read it back with the same key.
	 */
	public static String BUNDLE_KEY = "rkhttpresultkey";
    private RequestState state;
    private String data;
    private String message;
	private int progress,maxProgress;
	/**
	 * RequestThread fills urlRoot and authKey from string resources when they are null, so setting
	 * them here overrides those defaults.
	 */
	public String urlRoot;
	public String authKey;
	private ResultDispatcher dispatcher;

	public Bundle toBundle(){
		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_KEY, this);
		return bundle;
	}
	public void setProgress(int value){
		progress = value;
	}
	public void setState(RequestState state){
		this.state = state;
	}
	public void setDispatcher(ResultDispatcher dispatcher){
		this.dispatcher = dispatcher;
	}
	public void setMessage(String message){
		this.message = message;
	}
	public int getProgress(){
		return progress;
	}
	public void setMaxProgress(int max){
		maxProgress = max;
	}
	public void setData(String data){
		this.data = data;
	}
	public RequestState getState(){
		return state;
	}
	public String getData(){
		return data;
	}
	public ResultDispatcher getDispatcher(){
		return dispatcher;
	}
}
