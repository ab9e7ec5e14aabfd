/*
 * Builds a centered, single-line tab label with the tab background, a color selector for its text,
 * 14sp text, and padding converted from dp to pixels for the screen density.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;

class TabView extends TextView {

    public TabView(TabPageIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_tab);
        // 2dp left and right and 16dp top and bottom; the pixel values grow with screen density.
        int horizontalPadding = DensityUtil.dpToPx(context, 2.0f);
        int verticalPadding = DensityUtil.dpToPx(context, 16.0f);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setSingleLine(true);
        setTextSize(14);
        setTextColor(context.getResources().getColorStateList(R.color.tab_text_color_selector));
    }

    final TabPageIndicator indicator;
}
