/*
 * Dismisses the shared PostCommentActivity.loginDialog when Back is pressed down; returning false
 * leaves the event unconsumed, so other handlers still get it.
 */
package com.sohu.cyan.android.sdk.ui;

import android.view.KeyEvent;
import android.view.View;

import com.sohu.cyan.android.sdk.activity.PostCommentActivity;

class KeyDismissListener implements View.OnKeyListener {
  final LoginPanel panel;

  KeyDismissListener(LoginPanel panel) {
    this.panel = panel;
  }

  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      PostCommentActivity.loginDialog.dismiss();
    }
    return false;
  }
}
