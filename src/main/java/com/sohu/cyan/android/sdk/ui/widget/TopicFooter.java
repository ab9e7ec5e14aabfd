/*
 * Builds a white, full-width footer holding a text view underlined by a faint 1 dp line and a
 * small gray 11 dip label. Its child ids match TopicHeader's, so a lookup from a parent holding
 * both returns whichever match the search reaches first.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DensityUtil;

public class TopicFooter extends RelativeLayout {
	public static int leftTextId = 9011;
	public static int rightTextId = 9012;
	public static int bottomLineId = 9013;

	public TopicFooter(Context context) {
		super(context);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		TextView leftView = new TextView(context);
		leftView.setId(leftTextId);
		TextView rightView = new TextView(context);
		rightView.setId(rightTextId);
		// 0x25808080 is gray with a low alpha, so the underline is faint.
		BottomLineTextView bottomLineView = new BottomLineTextView(context, 0x25808080, 1);
		bottomLineView.setId(bottomLineId);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLineView.setPadding(DensityUtil.dp2px(context, 10.0f), DensityUtil.dp2px(context, 8.0f), 0,
				DensityUtil.dp2px(context, 20.0f));
		this.addView(bottomLineView, layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label sits at the right edge with its bottom aligned to the underlined view's
		// bottom, pulled up and in by 5 dp margins.
		layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 5.0f), DensityUtil.dp2px(context, 5.0f));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomLineId);
		leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
		leftView.setTextColor(Color.GRAY);
		this.addView(leftView, layoutParams);
		this.setBackgroundColor(Color.WHITE);
	}
}
