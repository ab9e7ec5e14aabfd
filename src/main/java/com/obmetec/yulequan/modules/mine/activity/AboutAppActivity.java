/*
 * Shows a static about screen. It loads the about layout, sets the shared title text to the app
 * name and gives the close control a listener; the empty onResult means no request results are
 * handled.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;

public class AboutAppActivity extends GestureActivity {

    @Override
    public void onResult(RequestResult result) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_more_setting_about_us);
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_abaus_app_name);
        findViewById(R.id.f_more_sett_close).setOnClickListener(new AboutAppCloseListener(this));
    }

}
