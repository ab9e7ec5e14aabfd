/*
 * Creates a button with the given text color whose background is a rounded fill in fillColor,
 * drawn by ShapedButtonBackground.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.Button;

public class ShapedButton extends Button {
	/**
	 * Read by the background shape at each draw.
	 */
	int fillColor;

	public ShapedButton(Context context, int fillColor, int textColor) {
		super(context);
		this.fillColor = fillColor;
		this.setBackgroundDrawable(new ShapeDrawable(new ShapedButtonBackground(this)));
		this.setTextColor(textColor);
	}
}
