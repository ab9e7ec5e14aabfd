/*
 * Lays out a padded, colored bar that loads a comment topic and draws a thin top border. bindTopic
 * starts a topic load whose result arrives through TopicLoadListener, which fills the count view
 * and wires the write and view-comment controls it finds among this toolbar's children by id.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.DensityUtil;

public class CommentToolbar extends LinearLayout {
	/**
	 * Reused on every draw; its style, width and color are reset each time from the current
	 * config.
	 */
	Paint borderPaint = new Paint();

	public CommentToolbar(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setPadding(DensityUtil.dp2px(context,15.0f), DensityUtil.dp2px(context,12.5f), DensityUtil.dp2px(context,15.0f), DensityUtil.dp2px(context,12.5f));
		this.setBackgroundColor(CyanSdk.config.ui.toolbar_bg);
	}

	/**
	 * The view-comment bar is later bound to sourceId, not to topicId.
	 */
	public void bindTopic(String sourceId, String topicId, String topicUrl) {
		CyanSdk.getInstance(getContext()).loadTopic(sourceId, topicId, topicUrl, null, 0, 0, null, "", 0,
				0, new TopicLoadListener(this, sourceId, topicUrl));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineWidth = DensityUtil.dp2px(this.getContext(),1);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(lineWidth);
		this.borderPaint.setColor(CyanSdk.config.ui.toolbar_border);
		super.onDraw(canvas);
		canvas.drawLine(0, 0, this.getWidth() - 1, 0, this.borderPaint);
	}


}
