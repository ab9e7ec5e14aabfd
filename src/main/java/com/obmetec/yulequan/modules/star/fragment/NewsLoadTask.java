/*
 * Delayed Runnable that asks its NewsListFragment to load through loadIfNeeded.
 */
package com.obmetec.yulequan.modules.star.fragment;

class NewsLoadTask implements Runnable
{

	NewsLoadTask(NewsListFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		owner.loadIfNeeded();
	}

	final NewsListFragment	owner;
}
