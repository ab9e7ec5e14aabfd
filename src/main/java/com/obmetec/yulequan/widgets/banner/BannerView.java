/*
 * Auto-scrolling image banner that shows messages in a looping ViewPager with a title, an
 * index/total counter and a dot indicator. setDatas builds the adapter, puts the pager on a page
 * for the first item and starts AutoScrollTask on the shared handler. Detaching cancels the task
 * and reattaching restarts it. Page changes arrive through the indicator and update the title and
 * counter. A tap reports the current item unless the touch moved too far.
 */
package com.obmetec.yulequan.widgets.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.widgets.CirclePageIndicator;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Package-visible, along with handler, dragging and virtualCount, because AutoScrollTask reads
	 * them directly.
	 */
	ViewPager pager;
	Handler handler = new Handler();
	boolean dragging;
	private TextView counterView;
	private TextView titleView;
	private CirclePageIndicator indicator;
	private ArrayList<? extends Msg> items;
	private BannerClickListener listener;
	int virtualCount = 10*1000;
	/**
	 * Guards against posting a second scroll task, which would advance the pager twice per period.
	 */
	private boolean autoScrollStarted;
	boolean clickable = true;

	public BannerView(Context context) {
		super(context);
		initView(context);
	}

	private void startAutoScroll() {
		this.autoScrollStarted = true;
		handler.postDelayed(new AutoScrollTask(this), 3000);
	}

	private void initView(Context context) {
		RelativeLayout content = (RelativeLayout) View.inflate(context, R.layout.layout_banner_view, null);
		this.addView(content);
		this.counterView = (TextView) content.findViewById(R.id.banner_counter);
		pager = (ViewPager) content.findViewById(R.id.banner_content);
		pager.setOffscreenPageLimit(2);
		this.indicator = (CirclePageIndicator) content.findViewById(R.id.banner_indicator);
		indicator.setStrokeWidth(0);
		indicator.circleScale = .9f;
		indicator.setRadius(2);
		indicator.setCircleColor(0xffff6e85);
		indicator.setPageCircleColor(0xffd0d0d0);
		this.titleView = (TextView) content.findViewById(R.id.banner_title);
		this.setOnClickListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Claims the gesture from the parent at first. Only a mostly vertical move hands it back,
		// so the parent can still scroll vertically while horizontal swipes stay with the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			clickable = true;
			// Calls View's own onTouchEvent directly, bypassing the override below that clears
			// clickable, so press and click tracking start here.
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
				// A tap becomes a click only if no move went past 10 pixels on either axis.
				// Otherwise only the pressed state is dropped.
				if (clickable) {
					super.onTouchEvent(ev);
				}else{
					setPressed(false);
				}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			if (Math.abs(y - downY) > 10 || Math.abs(x - downX) > 10) {
				clickable = false;
			}
			if (Math.abs(y - downY) > Math.abs(x - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private float downX;
	private float downY;

	@Override
	public void onClick(View v) {
		if (listener != null && items != null && items.size() > 0) {
			int currentItem = pager.getCurrentItem();
			// Maps the virtual page to a real item; for example, page 4998 with 3 items is item 0.
			Msg msg = items.get(currentItem % items.size());
			listener.onBannerClick(currentItem % items.size(), msg);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			dragging = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			dragging = false;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Needs setDatas to have run first; page 4999 with 3 items gives index 1 and the counter
		// 2/3.
		final int index = position % items.size();
		Msg msg = items.get(index);
		titleView.setText(msg.title);
		counterView.setText((index + 1) + "/" + items.size());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any event reaching this override ends the chance of a click. Exceptions from the base
		// handling are printed, and the event is still reported as consumed.
		clickable = false;
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void setDatas(ArrayList<? extends Msg> items) {
		this.items = items;
		// The list must be non-empty, since the first title is read before anything else.
		titleView.setText(items.get(0).title);
		BannerAdapter adapter = new BannerAdapter(getContext());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// Each call builds a fresh adapter, and page changes reach this view through the
		// indicator's listener rather than the pager's.
		indicator.setOnPageChangeListener(this);
		ArrayList<String> imgUrls = new ArrayList<String>();
		for (Msg msg : items) {
			imgUrls.add(msg.imageUrl);
		}
		adapter.setUrls(imgUrls);
		// Starts mid-way on a page that shows item 0, so it can be swiped both ways.
		pager.setCurrentItem(virtualCount / 2 - virtualCount / 2 % items.size());
		if (!autoScrollStarted) {
			this.startAutoScroll();
		}
		counterView.setText("1/" + items.size());
	}

	public void setListener(BannerClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Auto scroll stopped when the banner left the window starts again once it is back.
		if (items != null && !autoScrollStarted) {
			this.startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The self-posting scroll task would otherwise keep this view and its screen alive.
		handler.removeCallbacksAndMessages(null);
		autoScrollStarted = false;
		super.onDetachedFromWindow();
	}

}
