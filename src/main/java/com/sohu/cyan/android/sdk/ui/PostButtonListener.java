/*
 * Logs in anonymously by installing the configured anonymous token as the SDK access token and
 * setting PostCommentActivity.anonymousLogin. It then dismisses the login dialog and
 * programmatically clicks PostCommentActivity.sendButton.
 */
package com.sohu.cyan.android.sdk.ui;

import android.view.View;

import com.sohu.cyan.android.sdk.activity.PostCommentActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccessToken;

class PostButtonListener implements View.OnClickListener {
  final UserInfoListener listener;

  PostButtonListener(UserInfoListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    AccessToken token = new AccessToken();
    token.access_token = CyanSdk.config.comment.anonymous_token;
    CyanSdk.getInstance(listener.context).setAccessToken(token);
    PostCommentActivity.anonymousLogin = true;
    PostCommentActivity.loginDialog.dismiss();
    PostCommentActivity.sendButton.performClick();
  }
}
