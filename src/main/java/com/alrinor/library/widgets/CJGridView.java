/*
 * A GridView that always measures at the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CJGridView extends GridView {

	public CJGridView(Context context) {
		super(context);
	}

	public CJGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CJGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * 如果设置全部展开则需要进行重写
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets the grid take the height of every row. Shifting right by
        // 2 keeps the size clear of the two high bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
	
}
