/*
 * RKLoadLayout calls this callback when its retry button is clicked.
 */
package com.alrinor.library.widgets;

/**
 * 重试监听
 */
public interface OnRetryListener {
	
     public void onRetry();
}
