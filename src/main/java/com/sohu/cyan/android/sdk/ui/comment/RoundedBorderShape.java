/*
 * Paints the background of the write-comment button as a light gray rounded outline around a white
 * rounded fill, sized from the owner's context.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.sohu.cyan.android.sdk.util.DensityUtil;

class RoundedBorderShape extends Shape {
	final WriteCommentButton owner;

	RoundedBorderShape(WriteCommentButton writeCommentButton) {
		this.owner = writeCommentButton;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int borderWidth = DensityUtil.dp2px(this.owner.getContext(), 1f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(
				Color.rgb(Integer.parseInt("DA", 16), Integer.parseInt("DA", 16), Integer.parseInt("DA", 16)));
		// Both passes share one paint: the outline rect is inset by one border width and the fill
		// by two. If dp2px gives 2 for 1dp on a 200x60 canvas, the outline rect is (2,2)-(198,58)
		// and the fill rect is (4,4)-(196,56).
		Rect rect = new Rect(borderWidth, borderWidth, canvas.getWidth() - borderWidth, canvas.getHeight() - borderWidth);
		canvas.drawRoundRect(new RectF(rect), borderWidth, borderWidth, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		rect = new Rect(borderWidth * 2, borderWidth * 2, canvas.getWidth() - borderWidth * 2, canvas.getHeight() - borderWidth * 2);
		canvas.drawRoundRect(new RectF(rect), borderWidth, borderWidth, paint);
	}
}
