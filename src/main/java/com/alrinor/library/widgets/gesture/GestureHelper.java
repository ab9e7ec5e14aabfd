/*
 * Wraps an Activity's content in a GestureLayout for swipe-to-close. onActivityCreate must run
 * first: it makes the window background transparent and creates the layout. onPostCreate then
 * moves the decor view's first child into that layout and puts the layout into the decor in its
 * place.
 */
package com.alrinor.library.widgets.gesture;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动返回: 把Activity的内容放进GestureLayout，向右滑动关闭Activity
 */
public class GestureHelper {

	private Activity activity;
	private GestureLayout gestureLayout;

	public GestureHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		gestureLayout = new GestureLayout(activity);
	}

	public void onPostCreate() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		// The window is see-through now, so the content takes the theme's background with it.
		TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		content.setBackgroundResource(attributes.getResourceId(0, 0));
		// The TypedArray is returned to the pool once the resource id has been read.
		attributes.recycle();
		// The content must leave the decor first, because a view can have only one parent.
		decor.removeView(content);
		gestureLayout.addView(content);
		decor.addView(gestureLayout);
	}

	public View findViewById(int id) {
		// This returns null until onActivityCreate has created the layout.
		return gestureLayout == null ? null : gestureLayout.findViewById(id);
	}

	public GestureLayout getGestureLayout() {
		return gestureLayout;
	}
}
