/*
 * Shows a modal tip dialog built from a layout with a title, a message and one confirm button. The
 * constructor wires the views, so the setters work right after construction. The confirm button
 * closes the dialog through DismissClickListener, while back presses and outside touches do not.
 */
package com.telrono.libbaidupush.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.libbaidupush.R;

public class TipDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;

	public TipDialog(Context context) {
		super(context);

		initViews();
	}

	private void initViews() {
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.layout_dialog_tip);
		setCanceledOnTouchOutside(false);

		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText("温馨提示");

		messageView = (TextView) findViewById(R.id.dialog_msg);

		confirmButton = (Button) findViewById(R.id.dialog_btn);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new DismissClickListener(this));
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	// The back key does not close this dialog.
	@Override
	public void onBackPressed() {
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		// Dismisses rather than merely hiding, so the confirm button removes the dialog.
		super.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}
}
