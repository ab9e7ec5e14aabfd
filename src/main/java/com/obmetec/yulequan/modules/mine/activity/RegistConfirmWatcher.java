/*
 * Text watcher for a RegistActivity that restyles its next button from the code field: red text
 * and red border when the trimmed code is non-empty, gray text and gray border otherwise.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.obmetec.yulequan.R;

class RegistConfirmWatcher implements TextWatcher {
    final RegistActivity activity;
    RegistConfirmWatcher(final RegistActivity activity) {
        this.activity= activity;
    }
    @Override
    public void afterTextChanged(Editable s) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness after trimming matters, so a code made only of spaces keeps the gray
        // style. The button's enabled state is never touched here; only its colors change.
        String code = activity.codeEdit.getText().toString().trim();
        if (!code.equals("")) {
            activity.nextButton.setTextColor(Color.parseColor("#ef1011"));
            activity.nextButton.setBackgroundResource(R.drawable.container_border_red);
        } else {
            activity.nextButton.setTextColor(Color.parseColor("#999999"));
            activity.nextButton.setBackgroundResource(R.drawable.container_border_dark_gray);
        }
    }
}
