/*
 * Text watcher for a RegistActivity that looks only at the phone field's length. It switches the
 * send-code button between states 2 and 1, and either enables the agreement link and makes it red
 * or disables it and makes it gray.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.obmetec.yulequan.R;

class RegistPhoneWatcher implements TextWatcher {
    final RegistActivity activity;
    RegistPhoneWatcher(final RegistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test is exactly 11 characters, untrimmed and with no format check. So 11 spaces or
        // letters pass, while 10 or 12 digits fail.
        if (activity.phoneEdit.getText().toString().length() == 11) {
            activity.sendCodeButton.setState(2);
            activity.agreeLink.setEnabled(true);
            activity.agreeLink.setTextColor(Color.parseColor("#ef1011"));
            activity.agreeLink.setBackgroundResource(R.drawable.container_border_red);
        } else {
            activity.agreeLink.setEnabled(false);
            activity.agreeLink.setTextColor(Color.parseColor("#999999"));
            activity.agreeLink.setBackgroundResource(R.drawable.container_border_dark_gray);
            activity.sendCodeButton.setState(1);
        }
    }
}
