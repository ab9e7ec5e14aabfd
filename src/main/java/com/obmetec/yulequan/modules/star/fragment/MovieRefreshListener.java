package com.obmetec.yulequan.modules.star.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Maps grid pull gestures to the fragment: down reloads page 1, up fetches the next page.
 */
class MovieRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>
{

	MovieRefreshListener(MovieListFragment movielistfragment)
	{
		owner = movielistfragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> pulltorefreshbase)
	{
		owner.reloadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> pulltorefreshbase)
	{
		owner.loadNextPage();
	}

	final MovieListFragment	owner;
}
