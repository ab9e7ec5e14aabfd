/*
 * A title-less loading dialog with a message, plus a static helper that tracks one instance. The
 * static show dismisses the tracked dialog before it creates and shows a new one. The back key
 * closes a dialog only after setBackCancelable(true), and touches outside it never do.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alrinor.library.R;

/**
 * 加载dialog
 *
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;
	private boolean cancelable = false;// 返回按钮默认不能关闭
	/**
	 * The dialog last opened by the static show; dismissLoading clears it.
	 */
	private static LoadingDialog instance;

	public LoadingDialog(Context context) {
		super(context);
		initView();
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		initView();
		if (message != null) {
			messageView.setText(message);
		}
	}

	public static void dismissLoading() {
		if (instance != null){
			// hide is overridden to dismiss, so this removes the dialog rather than only hiding
			// it.
			instance.hide();
			instance = null;
		}
	}
	
	public static void show(Context context,String msg){
		dismissLoading();
		instance = new LoadingDialog(context);
		instance.setMessage(msg);		
		instance.show();	
	}
	
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.clear);
		setContentView(R.layout.layout_loading_dialog);
		messageView = (TextView) findViewById(R.id.dialog_msg);
		setCanceledOnTouchOutside(false);
		
	}

	public void setMessage(String msg) {
		if (msg != null) {
			messageView.setText(msg);
		}
	}

	/***
	 * 设置返回键是否可以关闭
	 * 
	 * @param cancelable
	 */
	public void setBackCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void dismiss() {
			super.dismiss();
	}

	@Override
	public void hide() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		if (cancelable) {
			super.onBackPressed();
		}
	}

	@Override
	public void show() {
			super.show();
	}
	
}
