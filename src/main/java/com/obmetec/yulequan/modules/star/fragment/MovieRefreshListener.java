/*
 * Routes the grid's two pull gestures to MovieListFragment: pulling down reloads page one and
 * pulling up asks for the next page, while the fragment's grid mode decides which pulls are
 * allowed.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MovieRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>
{

	MovieRefreshListener(MovieListFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		owner.reloadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		owner.loadNextPage();
	}

	final MovieListFragment	owner;
}
