package com.obmetec.yulequan.modules.movie.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;

/**
 * The tab strip over the pages of episode numbers; reset() goes back to the first page when the
 * pages are rebuilt for another source.
 */
public class MovieTabPageIndicator extends TabPageIndicator {

    private ViewPager pager;

    public MovieTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    public void reset() {
        // pager is set only by setViewPager, so reset needs that call first.
        pager.setCurrentItem(0);
        // Scrolls the tab strip back to its start so the first tab is in view.
        scrollTo(0, 0);
    }
}
