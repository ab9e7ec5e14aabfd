/*
 * Shows one star's detail screen: a title bar with the star's name and a tab strip bound to a
 * pager whose pages come from MsgTabPagerAdapter. onCreate runs initData before initViews, because
 * the views need the adapter, the tab list and the star that initData prepares. The star arrives
 * as the "star" parcelable extra and is written back in onSaveInstanceState, so it survives
 * re-creation. Tabs come from the stored star columns, or from a built-in list of four when none
 * are stored.
 */
package com.obmetec.yulequan.modules.star.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.SlidingActivity;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;
import com.obmetec.yulequan.modules.movie.parser.MovieJsonParser;
import com.obmetec.yulequan.modules.star.adapter.MsgTabPagerAdapter;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;

public class StarDetailActivity extends SlidingActivity implements View.OnClickListener
{
	private TabPageIndicator	tabIndicator;

	private ViewPager			viewPager;
	private MsgTabPagerAdapter			pagerAdapter;

	private ArrayList<Msg>	subNavs;
	private Star				star;

	private void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.msg_catname);
		titleView.setText(star.title);

		viewPager = (ViewPager) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.msg_sub_nav);

		pagerAdapter.setTabs(subNavs, star.id);

		// Keeps up to four pages on each side alive, so with the four default tabs every page
		// stays built while swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

		findViewById(R.id.nav_back).setOnClickListener(this);
	}

	private void initData(Bundle savedInstanceState)
	{
		pagerAdapter = new MsgTabPagerAdapter(getSupportFragmentManager());
		subNavs = ColumnDao.queryStarColumns();
		if (subNavs.size() < 1)
		{
			// Fall back to the built-in default tabs
			subNavs = MovieJsonParser.parseSubNavItems("[{'subnavid':1,'subnavname':'\u8d44\u6599'},{'subnavid':2,'subnavname':'\u65b0\u95fb'},{'subnavid':3,'subnavname':'\u56fe\u7247'},{'subnavid':4,'subnavname':'\u4f5c\u54c1'}]");
		}

		// The intent extra wins; the saved bundle is read only when the intent carries no star,
		// under the same key onSaveInstanceState writes.
		star = getIntent().getParcelableExtra("star");
		if (star == null && savedInstanceState != null)
			star = savedInstanceState.getParcelable("star");
	}

	@Override
	public void onResult(RequestResult result)
	{
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.nav_back:
			finish();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_star_detail);

		initData(savedInstanceState);
		initViews();
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("star", star);
	}
}
