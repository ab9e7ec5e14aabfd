/*
 * A Runnable that CommentListFragment.setUserVisibleHint posts with a delay; when it runs, it
 * calls the fragment's loadIfNeeded.
 */
package com.obmetec.yulequan.modules.mine.fragment;

class DelayedLoadTask implements Runnable
{
	final CommentListFragment fragment;

	DelayedLoadTask(CommentListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.loadIfNeeded();
	}
}
