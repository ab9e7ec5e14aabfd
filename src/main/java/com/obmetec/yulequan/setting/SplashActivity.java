/*
 * Runs the launch screen: onCreate starts the share, analytics and comment SDKs, fades in a splash
 * image over two seconds, then restores a remembered user. When the fade ends,
 * SplashAnimationListener either goes home or posts a MenuRetryTask that calls requestMenu.
 * onResult parses the result and, when status is positive, saveMenu stores the article, picture
 * and film columns, marks the menu saved and opens home. Back presses are ignored, so
 * navigateToHome is the only way out.
 */
package com.obmetec.yulequan.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.telvinia.libsharesdk.ShareLoginManager;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.d.StringUtil;
import com.alrinor.library.widgets.ToastUtil;
import com.telrono.libumeng.helper.UmengStats;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.entities.User;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏
 */
public class SplashActivity extends GestureActivity {

	/* 闪屏动画结束后用于投递菜单请求的 handler */
	Handler mainHandler = new Handler();

	/**
	 * 闪屏动画
	 */
	private void startSplashAnimation() {
		ImageView splashView = new ImageView(this);
		splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		splashView.setImageResource(R.drawable.splash);
		AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
		fadeIn.setDuration(2000);
		fadeIn.setAnimationListener(new SplashAnimationListener(this));
		setContentView(splashView);
		splashView.startAnimation(fadeIn);
	}

	/**
	 * 保存消息列表
	 */
	private void saveMenu(JSONObject menu) throws JSONException {
		// getJSONArray throws JSONException for a missing key, which onResult catches. Columns
		// already passed to ColumnDao remain, but the saved flag stays false, so the next launch
		// requests the menu again.
		JSONArray msgList = menu.getJSONArray("article");
		for (int i = 0; i < msgList.length(); i++) {
			Msg msg = new Msg();
			JSONObject json = msgList.getJSONObject(i);
			msg.module = "MODULE_MSG";
			msg.catid = json.getString("catid");
			msg.catname = json.getString("catname");
			ColumnDao.insertIfAbsent(msg);
		}

		// 保存图片
		JSONArray picArray = menu.getJSONArray("picture");
		for (int i = 0; i < picArray.length(); i++) {
			Msg msg = new Msg();
			JSONObject json = picArray.getJSONObject(i);
			msg.module = "MODULE_PICTURE";
			msg.catid = json.getString("catid");
			msg.catname = json.getString("catname");
			ColumnDao.insertIfAbsent(msg);
		}

		// 保存影视
		JSONArray filmArray = menu.getJSONArray("film");
		for (int i = 0; i < filmArray.length(); i++) {
			Msg msg = new Msg();
			JSONObject json = filmArray.getJSONObject(i);
			msg.module = "MODULE_FILM";
			msg.catid = json.getString("catid");
			msg.catname = json.getString("catname");
			ColumnDao.insertIfAbsent(msg);
		}
		AppSettings.getInstance(this).setMenuSaved(true);
		// Home is opened once, after the whole menu is saved.
		navigateToHome();
	}

	final void navigateToHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// finish removes the splash, so going back from home does not return here.
		finish();
	}

	final void requestMenu() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getMenu");
		download(params, false);
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		UserPreferences userPrefs = UserPreferences.create(this);
		String userid = userPrefs.getUserId();
		// The checks short-circuit in order, so UserDao is queried only when auto-login is on and
		// the id is non-empty. If any check fails, no current user is set.
		if (userPrefs.isAutoLogin() && !StringUtil.isNullOrEmpty(userid)
				&& UserDao.existsUser(userid)
				&& NetworkUtil.isNetworkAvailable(this)) {
			RKApplication app = (RKApplication) getApplication();
			User user = UserDao.loadUser(userid);
			app.setCurrentUser(user);
			CyanCommentHelper.loginUser(this, user);
		}
	}

	@Override
	public void onResult(RequestResult result) {
		if (result.getState() == RequestState.SUCCESS) {
			try {
				JSONObject menu = new JSONObject(result.getData());
				// A missing status throws into the catch. A status of 1 saves the menu, while 0 or
				// less shows the failure toast without saving.
				int status = menu.getInt("status");
				if (status > 0) {
					saveMenu(menu);
				} else {
					ToastUtil.show("请求失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show("网络异常");
			}
		} else {
			ToastUtil.show("网络异常");
		}
	}

	@Override
	public void onBackPressed() {
		// prevent back events
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化分享
		ShareLoginManager.initShareSdk(this);
		// 初始化友盟分析
		UmengStats.initAnalytics(this);
		// 启动Cyan SDK
		CyanCommentHelper.registerCyan(this);

		startSplashAnimation();

		// autoLogin runs on the main thread during onCreate, so its calls return before the fade's
		// end callback can open home.
		autoLogin();
	}
}
