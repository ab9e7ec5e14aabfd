/*
 * Draws one filled dot per page of a bound ViewPager, centred in the view, and repaints when the
 * pager reports a newly selected page. setViewPager makes this view the pager's listener, so a
 * caller listens through setOnPageChangeListener instead, which receives all three events
 * forwarded. For adapters implementing Looping the dot count is the real page count, and the
 * selected position is reduced modulo that count.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器: 每页一个圆点，当前页用circleColor，其余用pageCircleColor
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/** 循环适配器给出真实页数 **/
	public interface Looping {
		int getRealCount();
	}

	/** 圆点间距相对直径的比例 **/
	public float circleScale = 1f;
	private float radius;
	private Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagePaint.setStyle(Paint.Style.FILL);
		currentPaint.setStyle(Paint.Style.FILL);
		setRadius(3);
	}

	public void setStrokeWidth(float width) {
		pagePaint.setStrokeWidth(width);
	}

	public void setRadius(float radiusDp) {
		// The radius is given in dp and stored in pixels; the constructor's default is 3 dp.
		this.radius = radiusDp * getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setCircleColor(int color) {
		currentPaint.setColor(color);
		invalidate();
	}

	public void setPageCircleColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 真实页数 **/
	public int getPageCount() {
		// With no pager or no adapter the count is 0, and onDraw then draws nothing.
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter instanceof Looping) {
			return ((Looping) adapter).getRealCount();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// The distance between dot centres: with radius 6 px and circleScale 1 it is 12 + 6 = 18,
		// leaving a gap of one radius between dots.
		float step = radius * 2 / circleScale + radius;
		// This is the centre of the first dot, chosen so the row is centred: width 200 with 5 dots
		// at step 18 gives (200 - 72) / 2 = 64, and the last centre is at 136.
		float left = (getWidth() - step * (count - 1)) / 2;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// For a looping adapter with 4 real pages, position 9 lights dot 9 % 4 = 1.
			canvas.drawCircle(left + step * i, centerY, radius,
					i == currentPage % count ? currentPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The raw position is stored; onDraw folds it into range.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
