/*
 * Base activity that keeps itself in the application's activity list from onCreate until finish or
 * onDestroy, and reports resume and pause to analytics. It can also add a swipe gesture layer on
 * demand. The gesture helper is created only on the first enable, and view lookups fall back to it
 * when the normal content lacks the id.
 */
package com.obmetec.yulequan.base;

import android.os.Bundle;
import android.view.View;

import com.alrinor.library.base.BaseActivity;
import com.alrinor.library.widgets.gesture.GestureHelper;
import com.telrono.libumeng.helper.UmengStats;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;

public abstract class GestureActivity extends BaseActivity {
    private GestureHelper gestureHelper;

    /**
     * Enabling creates the helper once and then turns gestures on. Disabling only turns them off,
     * and does nothing if no helper exists yet. onPostCreate forwards to the helper only if it
     * already exists, so an enable made during onCreate gets that call.
     */
    public void setGestureEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (gestureHelper == null) {
                gestureHelper = new GestureHelper(this);
                gestureHelper.onActivityCreate();
            }
            gestureHelper.getGestureLayout().setEnableGesture(isEnabled);
        }
        if (!isEnabled && gestureHelper != null) {
            gestureHelper.getGestureLayout().setEnableGesture(false);
        }
    }

    public void applyGesture(boolean isEnabled) {
        setGestureEnabled(isEnabled);
    }

    @Override
    public View findViewById(int id) {
        // When the normal lookup returns null, the id is looked up again through the gesture
        // helper's views.
        View v = super.findViewById(id);
        if (v == null && gestureHelper != null) {
            return gestureHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public void finish() {
        // The activity is removed from the list here and again in onDestroy; the second removal
        // finds nothing.
        RKApplication application = (RKApplication) this.getApplication();
        application.popActivity(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.Swipe_Base_Tweet);
        // 将当前Activity加入任务栈中保存，finish()或销毁时再移除
        RKApplication application = (RKApplication) this.getApplication();
        application.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Also when the system destroys this instance without finish(), e.g. to recreate it.
        ((RKApplication) this.getApplication()).popActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session started in onResume.
        UmengStats.pauseActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (gestureHelper != null) {
            gestureHelper.onPostCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengStats.resumeActivity(this);
    }
}
