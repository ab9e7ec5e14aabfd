/*
 * Builds a light gray, full-width header with a bold label at top left and a larger, translucent
 * bold label at top right. Below the left label sits a full-width text view with a faint bottom
 * line. Ids 9011 to 9013 are public statics shared with TopicFooter.
 */
package com.sohu.cyan.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopicHeader extends RelativeLayout {
	public static int leftTextId = 9011;
	public static int rightTextId = 9012;
	public static int bottomLineId = 9013;

	public TopicHeader(Context context) {
		super(context);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		TextView leftTextView = new TextView(context);
		leftTextView.setId(leftTextId);
		TextView rightTextView = new TextView(context);
		rightTextView.setId(rightTextId);
		BottomLineTextView bottomTextView = new BottomLineTextView(context, 0x25808080, 1);
		bottomTextView.setId(bottomLineId);

		// 左边
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, and these margins and the others here are not converted through
		// dp2px, unlike the dp-based values in TopicFooter, so their on-screen size shrinks on
		// denser screens.
		layoutParams.setMargins(10, 15, 0, 15);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		leftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Fake bold on the paint adds synthetic emboldening on top of the bold typeface.
		leftTextView.getPaint().setFakeBoldText(true);
		addView(leftTextView, layoutParams);

		// 右边
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 20, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		rightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		rightTextView.getPaint().setFakeBoldText(true);
		// 0x50808080 is gray with partial alpha, so this label is drawn translucent.
		rightTextView.setTextColor(0x50808080);
		addView(rightTextView, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 15, 10, 15);
		// Placed below leftTextId, so the bottom view's top follows the left label's height plus
		// both 15 px margins.
		layoutParams.addRule(RelativeLayout.BELOW, leftTextId);
		bottomTextView.setPadding(0, 0, 0, 10);
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		addView(bottomTextView, layoutParams);
		setBackgroundColor(0xFFF6F6F6);

	}
}
