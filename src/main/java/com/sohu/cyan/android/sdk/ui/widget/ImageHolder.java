/*
 * Provides a black container holding one image view, centered both ways at its natural size and
 * tagged with imageViewId so callers can find it by id.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageHolder extends RelativeLayout {
	/**
	 * Public and non-final; changing it affects only holders built afterwards.
	 */
	public static int imageViewId = 9016;

	public ImageHolder(Context context) {
		super(context);
		ImageView imageView = new ImageView(context);
		imageView.setId(imageViewId);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(imageView, layoutParams);
		this.setBackgroundColor(Color.BLACK);
	}
}
