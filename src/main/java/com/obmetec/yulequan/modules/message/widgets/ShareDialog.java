/*
 * Bottom-anchored dialog with seven share-target buttons and a cancel button, each target reported
 * to a ShareListener as a ShareType value. initViews removes the title before setContentView, as
 * Android requires, then sets the layout, binds every button to this listener and places the
 * window at the bottom with full width and a custom animation.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obmetec.yulequan.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareListener listener;

    public ShareDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.cancell_button).setOnClickListener(this);
        findViewById(R.id.qq_button).setOnClickListener(this);
        findViewById(R.id.qzone_button).setOnClickListener(this);
        findViewById(R.id.sina_button).setOnClickListener(this);
        findViewById(R.id.tengxu_button).setOnClickListener(this);
        findViewById(R.id.rrw_button).setOnClickListener(this);
        findViewById(R.id.wechat_button).setOnClickListener(this);
        findViewById(R.id.wechat_zone_button).setOnClickListener(this);
        configureWindow();
    }

    /**
     * Outside touches do not close the dialog, so it ends through one of its buttons or the back
     * key.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is hidden before any callback, on every button and even with no listener set;
        // cancel has no case, so it only hides.
        hide();
        if(listener != null) {
            switch (v.getId()) {
                case R.id.qq_button:
                    listener.onResult(ShareType.TYPE_QQ);
                    break;
                case R.id.qzone_button:
                    listener.onResult(ShareType.TYPE_QZONE);
                    break;
                case R.id.sina_button:
                    listener.onResult(ShareType.TYPE_SINA);
                    break;
                case R.id.tengxu_button:
                    listener.onResult(ShareType.TYPE_TENGXU);
                    break;
                case R.id.rrw_button:
                    listener.onResult(ShareType.TYPE_RRW);
                    break;
                case R.id.wechat_button:
                    listener.onResult(ShareType.TYPE_WECHAT);
                    break;
                case R.id.wechat_zone_button:
                    listener.onResult(ShareType.TYPE_WECHAT_ZONE);
                    break;
            }
        }
    }
}
