/*
 * Callback for a tap on a view, with the tap's x and y.
 */
package com.alrinor.library.widgets.photoview;

import android.view.View;

/**
 * 图片点击监听
 */
public interface OnViewTapListener {

	void onViewTap(View view, float x, float y);

}
