/*
 * Callback that receives true when the user confirms and false when they cancel.
 */
package com.obmetec.yulequan.widgets;

public interface ConfirmListener {
	public void onResult(boolean confirmed);
}
