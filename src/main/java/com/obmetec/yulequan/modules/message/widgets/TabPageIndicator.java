/*
 * A horizontal, scrollable strip of tabs built from the bound ViewPager adapter's page titles.
 * setViewPager makes this view the pager's listener, replaces every tab, and selects the tab of
 * the pager's current page. From then on each page selection marks its tab and scrolls the strip
 * toward centring it.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrollable strip of text tabs, one per page of the bound ViewPager; a tab's id is its page index
 * (TabClickListener reads it), and the current page's tab is selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    OnTabReselectListener tabReselectedListener;
    private final LinearLayout tabLayout;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The wrap-content width lets the row grow past the screen so the strip can scroll.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already set on the pager.
        pager.setOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(this, getContext());
            tab.setId(i);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabClickListener(this));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // With few tabs they share the width; with many the strip scrolls.
        setFillViewport(true);
        // This selects the starting tab, since the pager sends no selection event for the page it
        // already shows.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position)
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
