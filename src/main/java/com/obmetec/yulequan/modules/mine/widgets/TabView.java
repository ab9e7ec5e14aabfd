/*
 * Single-line centered tab label for CommentTabPageIndicator, with selector background and text
 * color and 17 dp by 15 dp padding converted to pixels. position is package-visible and returned
 * by getPosition, which TabClickListener uses as the page index.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;

class TabView extends TextView {
	final CommentTabPageIndicator owner;
	
	int position;

	public TabView(CommentTabPageIndicator owner, Context context) {
		super(context);
		this.owner = owner;
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.module_notitlebar_tab_selector_btn);
		
		int leftRight = DensityUtil.dpToPx(context, 17);
		int bottomTop = DensityUtil.dpToPx(context, 15);
		setPadding(leftRight, bottomTop, leftRight, bottomTop);
		
		setSingleLine(true);
		// The single-argument setTextSize uses scaled pixels, so this is 14 sp.
		setTextSize(14);
		setTextColor(context.getResources().getColorStateList(R.color.module_tab_text_selector_orange));
	}
	
	public int getPosition() {
		return position;
	}
}
