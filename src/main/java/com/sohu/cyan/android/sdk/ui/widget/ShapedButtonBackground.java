/*
 * Fills a rounded rectangle in the owning button's fillColor, inset 1 dp from the canvas edges,
 * with 2 dp corner radii.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.sohu.cyan.android.sdk.util.DensityUtil;

class ShapedButtonBackground extends Shape {
	final ShapedButton owner;

	ShapedButtonBackground(ShapedButton shapedButton) {
		this.owner = shapedButton;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int inset = DensityUtil.dp2px(this.owner.getContext(), 1.0f);
		paint.setStyle(Paint.Style.FILL);
		// The color is read from the owner on every draw, so a changed fillColor shows on the next
		// redraw.
		paint.setColor(this.owner.fillColor);
		paint.setStrokeWidth(inset);
		
		Rect rect = new Rect(inset, inset, canvas.getWidth() - inset, canvas.getHeight() - inset);
		canvas.drawRoundRect(new RectF(rect), DensityUtil.dp2px(this.owner.getContext(),2), DensityUtil.dp2px(this.owner.getContext(),2), paint);
	}
}
