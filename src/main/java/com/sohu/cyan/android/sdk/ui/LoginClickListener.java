/*
 * Starts the login activity class configured in CyanSdk.config.login for a result, using
 * CyanSdk.OAUTH_RESULT_CODE as the request code so the returned result can be matched.
 */
package com.sohu.cyan.android.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

class LoginClickListener implements View.OnClickListener {
  final LoginPanel panel;
  final Activity activity;

  LoginClickListener(LoginPanel panel, Activity activity) {
    this.panel = panel;
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(activity, CyanSdk.config.login.loginActivityClass);
    activity.startActivityForResult(intent, CyanSdk.OAUTH_RESULT_CODE);
  }
}
