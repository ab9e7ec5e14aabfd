/*
 * Draws a one-dp border line across the top or bottom edge of a RelativeLayout, chosen by the
 * position given at construction. The paint's style, width and color are set again from the SDK's
 * toolbar border color on every draw.
 */
package com.sohu.cyan.android.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.DensityUtil;

/**
 * 按位置设置上边框或下边框
 * 
 * 
 */
public class BorderLineView extends RelativeLayout {

	private int position;
	Paint borderPaint = new Paint();

	public BorderLineView(Context context, int position) {
		super(context);
		this.position = position;
	}

	/**
	 * 绘制工具栏的边框
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int borderWidth = DensityUtil.dpToPx(getContext(), 1);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(CyanSdk.config.ui.toolbar_border);
		super.onDraw(canvas);
		// Only position 0 (top edge) and position 3 (bottom edge) draw anything; any other value
		// draws no line.
		switch (position) {
		case 0:
			canvas.drawLine(0, 0, getWidth() - 1, 0, borderPaint);
			break;
		case 3:
			canvas.drawLine(0, getHeight(), getWidth() - 1, getHeight(),
					borderPaint);
			break;
		}
	}
}
