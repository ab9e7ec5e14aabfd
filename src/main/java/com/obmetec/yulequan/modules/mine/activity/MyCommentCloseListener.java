/*
 * Click handler that finishes the MyCommentActivity given at construction, whatever view was
 * clicked.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.view.View;

class MyCommentCloseListener implements View.OnClickListener {
	
    final MyCommentActivity activity;
	
	MyCommentCloseListener(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
