/*
 * Click handler that finishes the AboutAppActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.view.View;

class AboutAppCloseListener implements View.OnClickListener {
	
	final AboutAppActivity activity;
	
	AboutAppCloseListener(final AboutAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
