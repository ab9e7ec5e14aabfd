package com.handmark.pulltorefresh.library;

import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's handle on its loading headers: sets the
 * "last updated" line both headers show under their state text.
 */
public class LoadingLayoutProxy {

	private final PullToRefreshBase<?> owner;

	LoadingLayoutProxy(PullToRefreshBase<?> owner) {
		this.owner = owner;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		owner.lastUpdatedLabel = label;
		owner.updateLabels();
	}
}
