package com.umeng.update;

/**
 * Stand-in for Umeng update's result listener. Status: 0 an update, 1 none, 2 Wi-Fi only, 3 timeout.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
