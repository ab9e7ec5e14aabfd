/*
 * Receives the anonymous user info result for a LoginPanel. On failure it logs the exception under
 * the "cyan" tag. On success it builds a vertical quick-post section with a title, the returned
 * nickname and a confirm button, and inserts it at index 0 of the panel's content container, above
 * the third-party login block. The confirm button's PostButtonListener reads this listener's
 * context field.
 */
package com.sohu.cyan.android.sdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.sohu.cyan.android.sdk.ui.widget.DividerLine;
import com.sohu.cyan.android.sdk.util.DensityUtil;

class UserInfoListener implements CyanRequestListener {

  final LoginPanel panel;
  final Context context;
  final LinearLayout container;

  UserInfoListener(LoginPanel panel, Context context, LinearLayout contentPanel) {
    this.panel = panel;
    this.context = context;
    this.container = contentPanel;
  }

  public void showUserInfo(UserInfoResp userInfo) {
    LinearLayout section = new DividerLine(context, 3);
    section.setId(111);
    TextView title = new TextView(context);
    title.setText("快速发表");
    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    section.addView(title);
    LinearLayout nicknameBox = new LinearLayout(context);
    LinearLayout.LayoutParams nicknameParams =
      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    nicknameParams.setMargins(0, DensityUtil.dpToPx(context, 25), 0, 0);
    nicknameBox.setBackgroundColor(0x50808080);
    // These values are raw pixels, not dp, so the 5px gray frame around the nickname looks thinner
    // on denser screens.
    nicknameBox.setPadding(5,5,5,5);
    TextView nicknameView = new TextView(context);
    nicknameView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    nicknameView.setTextColor(CyanSdk.config.ui.login_input_text);
    // A null nickname shows as the text "null", because string concatenation converts it.
    nicknameView.setText(" 昵称 ： " + userInfo.nickname);
    nicknameView.setBackgroundColor(CyanSdk.config.ui.login_input);
    nicknameView.setPadding(
      DensityUtil.dpToPx(context, 15),
      DensityUtil.dpToPx(context, 10),
      DensityUtil.dpToPx(context, 10),
      DensityUtil.dpToPx(context, 10)
    );
    nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    nicknameBox.addView(nicknameView);
    section.addView(nicknameBox, nicknameParams);
    Button post = new Button(context);
    post.setText("确  定");
    post.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    // Passing this listener lets PostButtonListener reach the context it needs for
    // CyanSdk.getInstance.
    post.setOnClickListener(new PostButtonListener(this));
    post.setTextColor(CyanSdk.config.ui.login_btn_text);
    post.setBackgroundColor(CyanSdk.config.ui.login_btn);
    LinearLayout.LayoutParams postParams =
      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    postParams.setMargins(0, DensityUtil.dpToPx(context, 20), 0, DensityUtil.dpToPx(context, 30));
    section.addView(post, postParams);
    section.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams sectionParams =
      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    container.addView(section, 0, sectionParams);
  }

  @Override public void onRequestFailed(CyanException e) {
    LogUtil.logException("cyan", e);
  }

  @Override public void onRequestSucceeded(Object response) {
    // The cast assumes the response is a UserInfoResp; any other type throws ClassCastException.
    showUserInfo((UserInfoResp) response);
  }
}
