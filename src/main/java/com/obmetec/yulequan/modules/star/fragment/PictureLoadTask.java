/*
 * Delayed Runnable that asks its PictureListFragment to load through loadIfNeeded when run.
 */
package com.obmetec.yulequan.modules.star.fragment;

class PictureLoadTask implements Runnable
{

	PictureLoadTask(PictureListFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		owner.loadIfNeeded();
	}

	final PictureListFragment	owner;
}
