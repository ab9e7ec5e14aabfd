/*
 * Hosts the user's comments in a ViewPager fed by CommentPagerAdapter, with
 * CommentTabPageIndicator attached to the pager to show and switch tabs. initAdapter must run
 * before initViews, because the pager is given that adapter there. onResult is empty because this
 * screen sends no requests of its own.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.SlidingActivity;
import com.obmetec.yulequan.modules.mine.adapter.CommentPagerAdapter;
import com.obmetec.yulequan.modules.mine.widgets.CommentTabPageIndicator;

public class MyCommentActivity extends SlidingActivity {

	private CommentTabPageIndicator tabIndicator;
	private CommentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_comment);
		initAdapter();
		initViews();
	}

	private void initAdapter() {
		pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.mine_comment);

		viewPager = (ViewPager) findViewById(R.id.comment_pager);
		tabIndicator = (CommentTabPageIndicator) findViewById(R.id.user_indicator);

		// Keeps up to two pages on each side of the current one alive, so switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);

		findViewById(R.id.common_close).setOnClickListener(
				new MyCommentCloseListener(this));
	}

	@Override
	public void onResult(RequestResult result) {
	}
}
