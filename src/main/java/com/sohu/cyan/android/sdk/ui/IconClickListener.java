package com.sohu.cyan.android.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * The type is the provider type code passed on to startAuthorize.
 */
class IconClickListener implements View.OnClickListener {
  final LoginPanel panel;
  final int type;

  IconClickListener(LoginPanel panel, int type) {
    this.panel = panel;
    this.type = type;
  }

  @Override public void onClick(View v) {
    CyanSdk.getInstance(panel.context).startAuthorize(type, (Activity) panel.context);
  }
}
