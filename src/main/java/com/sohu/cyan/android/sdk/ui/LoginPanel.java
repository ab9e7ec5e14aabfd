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
	/**
	 * Kept for the icon listeners, which cast it to Activity to start authorization.
	 */
	Context context;

	public LoginPanel(Context context) {
		super(context);
		// The cast fails unless the panel is built with an Activity context.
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
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The login content sits at the bottom of the overlay.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentPanel.setLayoutParams(lp);
		contentPanel.setPadding(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 35),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 37));
		contentPanel.setBackgroundColor(CyanSdk.config.ui.login_bg);
		addView(contentPanel);
		// 标题
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
             LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(context);
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tp.setMargins(0, DensityUtil.dpToPx(context, 30), 0,
				DensityUtil.dpToPx(context, 20));
		title.setText("第三方登录");
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleLayout.addView(title, tp);
		// 用于显示三个第三方登陆按钮
		LinearLayout iconLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 按钮高度为45dp
		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45),
				1.0F);
		// Without custom login, built-in buttons are added for each enabled provider; the numbers
		// passed are the provider type codes handed to startAuthorize.
		if (!CyanSdk.config.login.Custom_oauth_login) {
			if (CyanSdk.config.login.QQ) {
				// 加入QQ登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico29, 3), ip);
			}
			if (CyanSdk.config.login.SINA) {
				// 加入新浪登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico28, 2), ip);
			}
			if (CyanSdk.config.login.SOHU) {
				// 加入搜狐登陆按钮
				iconLayout.addView(createLoginIcon(CyanSdk.ico30, 11), ip);
			}
		} else {
			if (CyanSdk.config.login.QQ_btn_listerner != null) {
				ImageView iv1 = new ImageView(context);
				iv1.setImageDrawable(CyanSdk.ico29);
				iv1.setScaleType(ScaleType.FIT_CENTER);
				iv1.setOnClickListener(CyanSdk.config.login.QQ_btn_listerner);
				iconLayout.addView(iv1, ip);
			}
			if (CyanSdk.config.login.SINA_btn_listerner != null) {
				ImageView iv2 = new ImageView(context);
				iv2.setImageDrawable(CyanSdk.ico28);
				iv2.setScaleType(ScaleType.FIT_CENTER);
				iv2.setOnClickListener(CyanSdk.config.login.SINA_btn_listerner);
				iconLayout.addView(iv2, ip);
			}
		}
		// The single sign-on button is inserted at index 0, so it always comes first in the row.
		if (CyanSdk.config.login.SSOLogin) {
			ImageView sohuIv = new ImageView(context);
			sohuIv.setImageDrawable(CyanSdk.ico31);
			sohuIv.setScaleType(ScaleType.FIT_CENTER);
			sohuIv.setOnClickListener(new LoginClickListener(this, activity));
			sohuIv.setLayoutParams(ip);
			iconLayout.addView(sohuIv, 0);
		}
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(iconLayout, lp2);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		contentPanel.addView(titleLayout, p);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		// 如果服务器端界面提供了匿名用户access_token则使用匿名token进行登陆。
		if (StringUtil.isNotEmpty(CyanSdk.config.comment.anonymous_token)) {
			try {
				CyanSdk.getInstance(context).getAnonymousUserInfo(
						new UserInfoListener(this, context, contentPanel));
			} catch (CyanException e) {
				e.printStackTrace();
			}
		}
	}

	private ImageView createLoginIcon(Drawable ico, int type) {
		ImageView iv = new ImageView(context);
		iv.setImageDrawable(ico);
		iv.setOnClickListener(new IconClickListener(this, type));
		return iv;
	}


}
