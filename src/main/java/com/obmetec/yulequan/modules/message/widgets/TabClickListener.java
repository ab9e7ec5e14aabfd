/*
 * Turns a tab click into a page change on the indicator's view pager, using the clicked view's id
 * as the page index.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 点击事件
 */
class TabClickListener implements View.OnClickListener {
    TabClickListener(TabPageIndicator indicator) {this.indicator = indicator;}

    @Override
    public void onClick(View view) {
        // Read before the page moves, so equality below means the tab was already selected.
        int oldSelected = indicator.viewPager.getCurrentItem();
        int newSelected = view.getId();
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.tabReselectedListener != null)
            indicator.tabReselectedListener.onTabReselected(newSelected);
    }

    final TabPageIndicator indicator;
}
