/*
 * Tab click handler that switches the indicator's ViewPager to the tapped TabView's position and
 * reports a re-tap of the current tab to pageSelectedListener.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.view.View;

/** Tab点击事件监听器 */
class TabClickListener implements View.OnClickListener {
	final CommentTabPageIndicator indicator;
	
	TabClickListener(CommentTabPageIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View view) {
		TabView tabView = (TabView) view;
		// The current item is read before switching, so a tap on the already selected tab is the
		// only case sent to the listener.
		int oldSelected = indicator.viewPager.getCurrentItem();
		int newSelected = tabView.getPosition();
		indicator.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.pageSelectedListener != null) {
			indicator.pageSelectedListener.onPageSelected(newSelected);
		}
	}
}
