package com.sohu.cyan.android.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * The index is the provider type code passed on to startAuthorize.
 */
class IconClickListener implements View.OnClickListener {
  final LoginPanel panel;
  final int index;

  IconClickListener(LoginPanel panel, int index) {
    this.panel = panel;
    this.index = index;
  }

  @Override public void onClick(View v) {
    CyanSdk.getInstance(panel.context).startAuthorize(index, (Activity) panel.context);
  }
}
