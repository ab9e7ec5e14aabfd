/*
 * Runnable posted after a delay to start a MovieListFragment's load through loadIfNeeded.
 */
package com.obmetec.yulequan.modules.star.fragment;

class MovieLoadTask implements Runnable
{

	MovieLoadTask(MovieListFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		owner.loadIfNeeded();
	}

	final MovieListFragment	owner;
}
