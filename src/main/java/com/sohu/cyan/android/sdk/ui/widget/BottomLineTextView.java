/*
 * Draws a text view with a horizontal line of a given color and dp width along its bottom edge.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DensityUtil;

public class BottomLineTextView extends TextView {
	private int lineColor;
	private int lineWidthDp;

	public BottomLineTextView(Context context, int lineColor, int lineWidthDp) {
		super(context);
		this.lineColor = lineColor;
		this.lineWidthDp = lineWidthDp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(DensityUtil.dp2px(this.getContext(), this.lineWidthDp));
		paint.setColor(this.lineColor);
		// The line is drawn before super.onDraw, so the text paints over it where they overlap; a
		// fresh Paint is built on each draw.
		canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), paint);
		super.onDraw(canvas);
	}
}
