/*
 * Displays the settings layout with a title and a close control and handles no request results. On
 * every resume it dismisses any loading dialog still showing, through the static LoadingDialog
 * helper.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.widgets.LoadingDialog;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;

public class MoreSettingActivity extends GestureActivity {

    @Override
    public void onResult(RequestResult result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_more_setting_view);
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_right_app_setting);
        findViewById(R.id.f_more_sett_close).setOnClickListener(new MoreSettingCloseListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground, not only after creation.
        LoadingDialog.dismissLoading();
    }

}
