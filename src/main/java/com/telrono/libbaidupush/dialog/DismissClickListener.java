/*
 * Click listener that closes the given TipDialog by calling its hide method.
 */
package com.telrono.libbaidupush.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final TipDialog dialog;

	DismissClickListener(TipDialog tipDialog) {
		this.dialog = tipDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hide();
	}
}
