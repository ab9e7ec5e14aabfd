/*
 * Centered confirm dialog with a message and three buttons. The constructor builds the whole view,
 * and setMessage and setListener fill it afterwards. Every click first hides the dialog, then
 * forwards the first button to onConfirm and the second to onCancel. The cancel button and a
 * missing listener only hide it.
 */
package com.obmetec.yulequan.modules.mine.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetec.yulequan.R;

/** 确认对话框 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private ConfirmDialogListener listener;
	
	private TextView messageView;
	
	public ConfirmDialog(Context ctx) {
		super(ctx);
		initView();
	}
	
	private void initView() {
		// The title feature is requested before setContentView, as Android requires features to be
		// set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				R.color.module_dialog_background);
		setContentView(R.layout.module_dialog_confirm);
		
		messageView = (TextView) this.findViewById(R.id.message);
		this.findViewById(R.id.btn_1).setOnClickListener(this);
		this.findViewById(R.id.btn_2).setOnClickListener(this);
		this.findViewById(R.id.cancel).setOnClickListener(this);
		
		configureWindow();
	}
	
	private void configureWindow() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimation);
		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// Touches outside the dialog do not dismiss it, so it closes only through its buttons.
		this.setCanceledOnTouchOutside(false);
	}
	
	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	@Override
	public void onClick(View v) {
		// Hiding happens before the null check, so every button closes the dialog even with no
		// listener.
		hide();
		if (listener == null)
			return;
		
		switch (v.getId()) {
		case R.id.btn_1:
			listener.onConfirm();
			break;
		case R.id.btn_2:
			listener.onCancel();
			break;
		// The cancel button lands here and triggers no callback.
		default:
			break;
		}
	}
}
