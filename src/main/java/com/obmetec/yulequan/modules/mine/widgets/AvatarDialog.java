/*
 * A dialog at the bottom of the screen offering the camera or the gallery as the avatar source.
 * Any click dismisses it, and the camera and gallery choices are passed to an
 * AvatarSelectListener.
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

/** 头像来源对话框：拍照或从相册选择 */
public class AvatarDialog extends Dialog implements View.OnClickListener {
	private AvatarSelectListener listener;

	private TextView titleView;

	public AvatarDialog(Context ctx) {
		super(ctx);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.module_dialog_background);
		setContentView(R.layout.module_dialog_avatar);

		titleView = (TextView) findViewById(R.id.avatar_title);
		findViewById(R.id.avatar_camera).setOnClickListener(this);
		findViewById(R.id.avatar_gallery).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation);
		// The dialog spans the full width at the bottom, and its height fits the content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setListener(AvatarSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void setTitle(CharSequence title) {
		// The window has no title bar, so the title goes into the layout's own text view.
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every click, even when no listener is set.
		dismiss();
		if (listener == null)
			return;

		switch (v.getId()) {
		case R.id.avatar_camera:
			listener.openCamera();
			break;
		case R.id.avatar_gallery:
			listener.openGallery();
			break;
		// Cancel only dismisses.
		default:
			break;
		}
	}
}
