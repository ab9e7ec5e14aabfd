/*
 * Click callbacks for ConfirmDialog, invoked after the dialog has already hidden itself.
 */
package com.obmetec.yulequan.modules.mine.widgets;

public interface ConfirmDialogListener {
	/** 第一个按钮点击回调 */
	void onConfirm();
	
	/** 第二个按钮点击回调 */
	void onCancel();
}
