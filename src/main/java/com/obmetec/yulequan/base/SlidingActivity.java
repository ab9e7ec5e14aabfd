/*
 * Base for fragment activities that always attach a swipe gesture helper in onCreate and forward
 * onPostCreate to it. findViewById falls back to the helper's views when the normal lookup returns
 * null.
 */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the subclass inflates its content, so the theme applies to it.
        this.setTheme(R.style.Swipe_Base_Tweet);
        // The helper is created after super.onCreate and before subclasses inflate their layout,
        // as HomeActivity does right after this call.
        gestureHelper = new GestureHelper(this);
        gestureHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (gestureHelper != null) {
            gestureHelper.onPostCreate();
        }
    }
}
