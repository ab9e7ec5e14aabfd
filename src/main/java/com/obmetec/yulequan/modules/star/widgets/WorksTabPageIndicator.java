/*
 * Shows a scrollable row of tabs bound to a ViewPager. setViewPager rebuilds one equal-width tab
 * per adapter page and registers this view as the pager's page-change listener, so a swipe in the
 * pager and a direct setCurrentItem both update the same selection and scroll. setViewPager must
 * run before setCurrentItem, because setCurrentItem uses the stored pager.
 */
package com.obmetec.yulequan.modules.star.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one TabView per page of the bound pager, titled by the adapter's page titles; the
 * tab of the current page is selected and scrolled into view.
 */
public class WorksTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	OnTabReselectedListener tabReselectedListener;
	private final LinearLayout tabLayout;

	public WorksTabPageIndicator(Context context) {
		this(context, null);
	}

	public WorksTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener replaces any listener set the same way on this pager earlier.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			tab.index = i;
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new TabClickListener(this));
			// Width 0 with weight 1 shares the row equally among the tabs. setFillViewport makes
			// the row at least as wide as this view.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		// An item at or past the tab count selects no tab and skips the scroll. Otherwise the
		// selected tab's left edge is scrolled to the start of the row.
		if (item < tabLayout.getChildCount()) {
			smoothScrollTo(tabLayout.getChildAt(item).getLeft(), 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
