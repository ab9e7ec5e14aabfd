/*
 * Draws a white strip with a 1 dp light gray line at its top or bottom edge, chosen by the
 * position passed in.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.util.DensityUtil;

public class DividerLine extends LinearLayout {

	Paint paint = new Paint();
	private int position;

	public DividerLine(Context context, int position) {
		super(context);
		this.position = position;
		this.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = DensityUtil.dp2px(this.getContext(), 1.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(
				Color.rgb(Integer.parseInt("ED", 16), Integer.parseInt("ED", 16), Integer.parseInt("ED", 16)));
		super.onDraw(canvas);
		// Only 0 and 3 draw a line, and it is drawn after super.onDraw so it lies over the
		// background. Any other position leaves just the white strip; for example, position 1
		// draws nothing.
		switch (position) {
		case 0: // 顶部
			canvas.drawLine(0, 0, this.getWidth() - 1, 0, this.paint);
			break;
		case 3: // 底部
			canvas.drawLine(0, this.getHeight(), this.getWidth() - 1, this.getHeight(), this.paint);
			break;
		}
	}
}
