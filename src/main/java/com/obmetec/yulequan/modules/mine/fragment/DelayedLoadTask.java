package com.obmetec.yulequan.modules.mine.fragment;

class DelayedLoadTask implements Runnable
{
	final CommentListFragment fragment;

	DelayedLoadTask(CommentListFragment fragment2)
	{
		this.fragment = fragment2;
	}

	@Override
	public void run()
	{
		fragment.loadIfNeeded();
	}
}
