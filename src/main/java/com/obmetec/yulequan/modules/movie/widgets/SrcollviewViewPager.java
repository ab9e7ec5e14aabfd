package com.obmetec.yulequan.modules.movie.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.obmetec.yulequan.modules.picture.widgets.AtlasViewPager;

/**
 * The detail screen's tab pager: a pager that holds pagers, so it handles nested touches as
 * AtlasViewPager does.
 */
public class SrcollviewViewPager extends AtlasViewPager {

    /**
     * Both constructors only delegate; all touch handling comes from AtlasViewPager.
     */
    public SrcollviewViewPager(Context context) {
        super(context);
    }

    public SrcollviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
