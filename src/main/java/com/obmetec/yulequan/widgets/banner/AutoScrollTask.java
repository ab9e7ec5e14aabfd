/*
 * Runnable that advances the banner one page, wrapping to page 0 once it passes the last virtual
 * page. It then reposts itself after five seconds, even when it skipped the advance because the
 * user is dragging.
 */
package com.obmetec.yulequan.widgets.banner;

class AutoScrollTask implements Runnable {

	final BannerView bannerView;

	AutoScrollTask(BannerView bannerView) {
		this.bannerView = bannerView;
	}
	@Override
	public void run() {
		if (!bannerView.dragging) {
			int next = bannerView.pager.getCurrentItem() + 1;
			if (next >= bannerView.virtualCount) {
				next = 0;
			}
			bannerView.pager.setCurrentItem(next);
		}
		bannerView.handler.postDelayed(this, 5000);
	}
}
