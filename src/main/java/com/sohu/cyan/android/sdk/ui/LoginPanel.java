/*
 * Builds a full-screen translucent overlay with a bottom-anchored panel holding a title and a row
 * of login icons chosen by CyanSdk.config.login. When an anonymous token is configured, it asks
 * the SDK for anonymous user info, and UserInfoListener then inserts a quick-post section above
 * the icons. Each icon either calls startAuthorize with a type code, uses a caller-supplied
 * listener in custom mode, or launches the configured login activity. The context must be an
 * Activity.
 */
package com.sohu.cyan.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.util.DensityUtil;
import com.sohu.cyan.android.sdk.util.StringUtil;

/**
 * 第三方登录创建 以及快速发表界面的创建
 *
 */
public class LoginPanel extends RelativeLayout {
	Context context;

	public LoginPanel(Context context) {
		super(context);
		// Throws ClassCastException when the context is not an Activity; the activity is later
		// passed to LoginClickListener.
		final Activity activity = (Activity) context;
		this.context = context;
		// 设置底层容器的属性
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// 灰色
		setBackgroundColor(0xb0000000);
		// 监控返回键
		setOnKeyListener(new KeyDismissListener(this));
		// 用于填充第三方登录按钮以及快速发表按钮
		LinearLayout contentPanel = new LinearLayout(context);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Anchoring to the bottom keeps the content at the foot of the screen, with the
		// translucent rest of the overlay showing above it.
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentPanel.setLayoutParams(contentParams);
		contentPanel.setPadding(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 35),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 37));
		contentPanel.setBackgroundColor(CyanSdk.config.ui.login_bg);
		addView(contentPanel);
		// 标题
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
             LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, DensityUtil.dpToPx(context, 30), 0,
				DensityUtil.dpToPx(context, 20));
		title.setText("第三方登录");
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleLayout.addView(title, titleParams);
		// 用于显示三个第三方登陆按钮
		LinearLayout iconLayout = new LinearLayout(context);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 按钮高度为45dp
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45),
				1.0F);
		// In default mode each enabled provider gets an icon that calls startAuthorize with its
		// own type code. In custom mode only providers with a non-null listener get an icon, and
		// that listener handles the click.
		if (!CyanSdk.config.login.Custom_oauth_login) {
			if (CyanSdk.config.login.QQ) {
				// 加入QQ登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico29, 3), iconParams);
			}
			if (CyanSdk.config.login.SINA) {
				// 加入新浪登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico28, 2), iconParams);
			}
			if (CyanSdk.config.login.SOHU) {
				// 加入搜狐登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico30, 11), iconParams);
			}
		} else {
			if (CyanSdk.config.login.QQ_btn_listerner != null) {
				ImageView qqIcon = new ImageView(context);
				qqIcon.setImageDrawable(CyanSdk.ico29);
				qqIcon.setScaleType(ScaleType.FIT_CENTER);
				qqIcon.setOnClickListener(CyanSdk.config.login.QQ_btn_listerner);
				iconLayout.addView(qqIcon, iconParams);
			}
			if (CyanSdk.config.login.SINA_btn_listerner != null) {
				ImageView sinaIcon = new ImageView(context);
				sinaIcon.setImageDrawable(CyanSdk.ico28);
				sinaIcon.setScaleType(ScaleType.FIT_CENTER);
				sinaIcon.setOnClickListener(CyanSdk.config.login.SINA_btn_listerner);
				iconLayout.addView(sinaIcon, iconParams);
			}
		}
		// Added at index 0, so this icon comes before the provider icons. All icons share
		// iconParams with weight 1.0, which splits the row evenly; for example, four icons each
		// take a quarter of the width.
		if (CyanSdk.config.login.SSOLogin) {
			ImageView ssoIcon = new ImageView(context);
			ssoIcon.setImageDrawable(CyanSdk.ico31);
			ssoIcon.setScaleType(ScaleType.FIT_CENTER);
			ssoIcon.setOnClickListener(new LoginClickListener(this, activity));
			ssoIcon.setLayoutParams(iconParams);
			iconLayout.addView(ssoIcon, 0);
		}
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The icon row is nested under the title inside titleLayout, so the whole block is one
		// vertical child of contentPanel.
		titleLayout.addView(iconLayout, iconLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		contentPanel.addView(titleLayout, titleLayoutParams);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		// 如果服务器端界面提供了匿名用户access_token则使用匿名token进行登陆。
		if (StringUtil.isNotEmpty(CyanSdk.config.comment.anonymous_token)) {
			// The quick-post section is added by UserInfoListener only when the request succeeds;
			// if starting the request throws CyanException, the panel simply lacks that section.
			try {
				CyanSdk.getInstance(context).getAnonymousUserInfo(
						new UserInfoListener(this, context, contentPanel));
			} catch (CyanException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Icons built here keep ImageView's default scale type, unlike the custom-mode icons, which
	 * are set to FIT_CENTER.
	 */
	private ImageView createLoginIcon(Drawable ico, int type) {
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(ico);
		icon.setOnClickListener(new IconClickListener(this, type));
		return icon;
	}


}
