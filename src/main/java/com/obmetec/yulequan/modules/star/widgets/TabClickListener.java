/*
 * Moves a WorksTabPageIndicator's ViewPager to the tapped tab's index and reports a reselection
 * when that page was already current.
 */
package com.obmetec.yulequan.modules.star.widgets;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final WorksTabPageIndicator indicator;

	TabClickListener(WorksTabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// The cast works only while this listener is attached to TabView instances.
		TabView tabView = (TabView) v;
		// Read before setCurrentItem, because afterwards it would equal the new index and a
		// reselection could not be detected.
		final int oldSelected = indicator.viewPager.getCurrentItem();
		final int newSelected = tabView.getIndex();
		indicator.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
			indicator.tabReselectedListener.onTabReselected(newSelected);
		}
	}
}
