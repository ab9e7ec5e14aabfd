/*
 * A row of equal-width tabs, one per page of the bound ViewPager, with the current page's tab
 * selected.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 评论页的Tab指示器：每页一个TabView，平分宽度，选中页的Tab处于选中状态 */
public class CommentTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	OnPageSelectedListener pageSelectedListener;

	public CommentTabPageIndicator(Context context) {
		this(context, null);
	}

	public CommentTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have an adapter when this is called.
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.position = i;
			tab.setOnClickListener(new TabClickListener(this));
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This marks the starting tab, since the pager sends no event for the page it already
		// shows.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// Child index is matched against page position, which holds because the row holds only the
		// tabs, added in page order.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
