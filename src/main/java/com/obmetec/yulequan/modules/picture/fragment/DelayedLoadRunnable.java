/*
 * Runs the given list fragment's loadIfNeeded when posted, after the 200 ms delay set in
 * setUserVisibleHint.
 */
package com.obmetec.yulequan.modules.picture.fragment;

class DelayedLoadRunnable implements Runnable {
	final PictureListFragment fragment;

	DelayedLoadRunnable(PictureListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.loadIfNeeded();
	}
}
