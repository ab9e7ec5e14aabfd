/*
 * Runnable posted by MyReplyFragment.setUserVisibleHint that calls loadIfNeeded on that fragment
 * when it runs.
 */
package com.obmetec.yulequan.modules.mine.fragment;

/** 触发延迟加载 */
class LazyLoadRunnable implements Runnable {
	final MyReplyFragment fragment;
	
	LazyLoadRunnable(MyReplyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.loadIfNeeded();
	}
}
