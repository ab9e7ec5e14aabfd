package com.obmetec.yulequan.base;

import android.os.Bundle;
import android.view.View;

import com.alrinor.library.base.BaseFragmentActivity;
import com.alrinor.library.widgets.gesture.GestureHelper;
import com.obmetec.yulequan.R;

public abstract class SlidingActivity extends BaseFragmentActivity {
    private GestureHelper gestureHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && gestureHelper != null) {
            return gestureHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setTheme(R.style.Swipe_Base_Tweet);
        if (gestureHelper != null) {
            gestureHelper.onPostCreate();
        }
    }
}
