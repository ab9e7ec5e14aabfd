package com.obmetec.yulequan.modules.star.fragment;

/**
 * Runs the delayed first load for a news list fragment.
 */
class NewsLoadTask implements Runnable
{

	NewsLoadTask(NewsListFragment newslistfragment)
	{
		owner = newslistfragment;
	}

	public void run()
	{
		owner.loadIfNeeded();
	}

	final NewsListFragment	owner;
}
