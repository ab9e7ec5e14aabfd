package com.obmetec.yulequan.modules.star.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a page inside another pager (a star's works, a series' episodes).
 */
public class MyViewPager extends ViewPager {

	/**
	 * Only delegates to ViewPager and adds no behaviour of its own.
	 */
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
