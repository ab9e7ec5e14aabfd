/*
 * Click handler that finishes the MoreSettingActivity given at construction, regardless of which
 * view was clicked.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.view.View;

class MoreSettingCloseListener implements View.OnClickListener {

	final MoreSettingActivity activity;
	
	MoreSettingCloseListener(final MoreSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
