/*
 * Shows a centered short toast with a custom icon and message for collect results. getInstance
 * lazily creates one shared toast on the application context, so repeated calls reuse the same
 * views, and showResult fills them and shows it.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.base.DownloadApplication;
import com.obmetec.yulequan.R;

public class CollectToast extends Toast {
    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static CollectToast instance;
    private ImageView iconView;
    private TextView messageView;
    private Context context;

    public CollectToast(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public static CollectToast getInstance() {
        if(instance == null)
            instance = new CollectToast(DownloadApplication.getInstance());
        return instance;
    }

    private void setupToast(View contentView) {
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(contentView);
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.toast_collect, null);
        iconView = (ImageView) contentView.findViewById(R.id.flag);
        messageView = (TextView) contentView.findViewById(R.id.message);
        setupToast(contentView);
    }

    public void showResult(String message, int state) {
        messageView.setText(message);
        // the icon depends on both the state and whether this was a collect or an uncollect
        int resId;
        if(state == 1) {
            // Example: state 1 with the collect text gives ic_collectsuccess, and state 1 with any
            // other text gives ic_uncollectsuccess; any other state picks between the two failure
            // icons the same way.
            resId = message.equals("收藏成功") ? R.mipmap.ic_collectsuccess : R.mipmap.ic_uncollectsuccess;
        }
        else {
            resId = message.equals("收藏成功") ? R.mipmap.ic_collectfailure : R.mipmap.ic_uncollectfailure;
        }
        iconView.setImageResource(resId);
        this.show();
    }
}
