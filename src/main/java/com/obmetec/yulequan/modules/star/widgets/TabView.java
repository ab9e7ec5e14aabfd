/*
 * Single-line, centred tab label styled from resources, carrying the page index that
 * TabClickListener reads.
 */
package com.obmetec.yulequan.modules.star.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import com.obmetec.yulequan.R;

class TabView extends TextView {
	final WorksTabPageIndicator indicator;

	public TabView(WorksTabPageIndicator indicator, Context context) {
		super(context);
		this.indicator = indicator;
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.text_star_home);
		setSingleLine(true);
		// setTextSize(float) uses scaled pixels, so 14 follows the user's font-size setting.
		setTextSize(14);
		ColorStateList textColors = context.getResources().getColorStateList(
				R.color.text_selector_tab_indicator);
		setTextColor(textColors);
	}

	/**
	 * Package-visible so code in this package can assign it, and it starts at 0.
	 */
	int index;

	public int getIndex() {
		return this.index;
	}
}
