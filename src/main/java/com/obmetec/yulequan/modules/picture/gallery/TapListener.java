/*
 * Callback that PhotoPagerAdapter calls when any photo is tapped.
 */
package com.obmetec.yulequan.modules.picture.gallery;

// tap事件代理
public interface TapListener {
	void onPhotoTap();
}
