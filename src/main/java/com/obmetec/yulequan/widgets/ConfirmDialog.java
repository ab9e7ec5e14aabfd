/*
 * A centred, untitled dialog that shows a message with cancel and confirm buttons and reports the
 * choice to a ConfirmListener. Construction inflates the layout and makes this dialog the click
 * handler for both buttons. Callers then set the message, an optional text colour and the listener
 * before showing it. A click hides the dialog and then passes true for confirm or false for
 * cancel.
 */
package com.obmetec.yulequan.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetec.yulequan.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView messageView;
	private TextView confirmView;
	private ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		this.initDialog(context);
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.alert_dialog_anim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		setCanceledOnTouchOutside(false);
	}

	private void initDialog(Context context) {
		// The title feature has to be requested before setContentView, and the transparent
		// background lets the layout draw its own frame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.confirm_dialog);
		this.messageView = (TextView) findViewById(R.id.message);
		this.confirmView = (TextView) findViewById(R.id.confirm);
		findViewById(R.id.cancel).setOnClickListener(this);
		confirmView.setOnClickListener(this);
		setupWindow();
	}

	public void setTextColor(int color){
		messageView.setTextColor(color);
		confirmView.setTextColor(color);
	}
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setMessage(String message) {
		this.messageView.setText(message);
	}

	@Override
	public void onClick(View v) {
		// Hides even when no listener is set, so either button closes the dialog.
		this.hide();
		if (listener != null) {
			switch (v.getId()) {
			case R.id.cancel:
				listener.onResult(false);
				break;
			case R.id.confirm:
				listener.onResult(true);
				break;
			}
		}
	}

}
