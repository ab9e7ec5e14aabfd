/*
 * Signs the user in, either with account and password or through a third-party platform login.
 * Password login sends a login request and, on a status 1 reply, builds a User from the returned
 * data. Platform login receives ShareUserInfo through the ShareLoginCallback methods and builds a
 * User from that. Both paths meet in completeLogin, which stores the user, enables auto-login,
 * logs into the comment helper and closes the screen. Registration is started for a result, and a
 * reply reporting a login closes this screen too.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.telvinia.libsharesdk.ShareLoginCallback;
import com.telvinia.libsharesdk.ShareLoginManager;
import com.telvinia.libsharesdk.ShareUserInfo;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.setting.UserPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogonActivity extends GestureActivity implements OnClickListener, ShareLoginCallback {
    private TextView registLink;
    private EditText accountInput, passwordInput;
    /**
     * Created in onCreate, with this activity set as its callback before any login button can be
     * used.
     */
    private ShareLoginManager shareAgent;

    /**
     * 完成登录
     */
    private void completeLogin(User user) {
        // 存储数据
        UserDao.saveUser(user);
        // The user is saved to the database every time. It only becomes the application's current
        // user when nobody is logged in yet, so an existing session's user is kept.
        RKApplication app = (RKApplication) getApplication();
        if (!app.isLoggedIn()) {
            app.setCurrentUser(user);
        }
        UserPreferences userPreferences = UserPreferences.create(this);
        userPreferences.setAutoLogin(true);
        userPreferences.setUserId(user.userId);
        CyanCommentHelper.loginUser(this, user);
        // Dismisses the loading dialog shown by onSuccess or by a platform button, before the
        // screen closes.
        LoadingDialog.dismissLoading();
        finish();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_log_onlog);
        registLink = (TextView) findViewById(R.id.f_more_sett_right_text);
        registLink.setText(R.string.more_log_loginregist);
        accountInput = (EditText) findViewById(R.id.f_more_sett_account_input);
        passwordInput = (EditText) findViewById(R.id.f_more_sett_login_password_input);

        findViewById(R.id.f_more_sett_forgetpassword).setOnClickListener(this);
        findViewById(R.id.f_more_sett_loginbutton).setOnClickListener(this);
        findViewById(R.id.f_more_sett_qq_login).setOnClickListener(this);
        findViewById(R.id.f_more_sett_wechat_login).setOnClickListener(this);
        findViewById(R.id.f_more_sett_sina_weibo_login).setOnClickListener(this);
        findViewById(R.id.f_more_sett_close).setOnClickListener(this);
        registLink.setOnClickListener(this);

    }

    private void login() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Both fields are trimmed and only checked for emptiness; the server reply is handled in
        // onResult.
        if (account.equals("")) {
            ToastUtil.show("请输入账号");
        } else if (password.equals("")) {
            ToastUtil.show("请输入密码");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "login");
            params.put("username", account);
            params.put("password", password);
            download(params, false);
        }
    }

    // 授权失败
    @Override
    public void onError() {
        ToastUtil.show("授权失败");
        LoadingDialog.dismissLoading();
    }

    // 授权成功
    @Override
    public void onSuccess(ShareUserInfo userInfo) {
        // completeLogin, which this method always reaches, dismisses this dialog.
        LoadingDialog.show(this, "登录中...");
        User user = new User();
        user.username = userInfo.nickname;
        user.nickname = userInfo.nickname;
        user.avatarUrl = userInfo.userIcon;
        // Platform names are matched exactly; any other name is used as it stands, so a name "X"
        // gives the login type "X登录".
        if (userInfo.platformName.equals("SinaWeibo")) {
            user.loginType = "新浪微博登录";
        } else if (userInfo.platformName.equals("Wechat")) {
            user.loginType = "微信登录";
        } else {
            user.loginType = userInfo.platformName + "登录";
        }
        // The platform user id becomes both the stored userId and the id saved in the preferences.
        user.userId = userInfo.userId;
        completeLogin(user);
    }

    // 授权取消
    @Override
    public void onCancel() {
        LoadingDialog.dismissLoading();
        ToastUtil.show("取消授权");
    }

    @Override
    public void onResult(RequestResult result) {
        if (result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject jsonObject = new JSONObject(result.getData());
                int status = jsonObject.getInt("status");
                // msg is read before status is checked, so a reply lacking msg shows "登录失败" even
                // when status is 1. A missing field inside data also ends in that catch.
                String msg = jsonObject.getString("msg");
                if (status == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    User user = new User();
                    user.username = data.getString("username");
                    user.nickname = data.getString("nickname");
                    user.avatarUrl = data.getString("usericon");
                    user.loginType = "手机登录";
                    user.userId = data.getString("userid");
                    user.email = data.getString("email");
                    completeLogin(user);
                } else {
                    ToastUtil.show(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("登录失败");
            }
        } else {
            ToastUtil.showLoadFailToast();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 119 is the request code used when starting RegistActivity, and a null intent is ignored.
        // The screen closes only if that result has code 116 and an islogin extra set to true.
        if (requestCode == 119 && data != null) {
            if (resultCode == 116 && data.getBooleanExtra("islogin", false)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.f_more_sett_loginbutton: // 登录
            login();
            break;
        case R.id.f_more_sett_forgetpassword: // 忘记密码
            startActivity(new Intent(this, ForgetPasswordActivity.class));
            break;
        case R.id.f_more_sett_qq_login: // QQ登录
            // The dialog stays until onSuccess, onError or onCancel dismisses it.
            LoadingDialog.show(this, "QQ授权登录");
            shareAgent.loginQq(this);
            break;
        case R.id.f_more_sett_wechat_login: // 微信登录
            LoadingDialog.show(this, "微信授权登录");
            shareAgent.loginWechat(this);
            break;
        case R.id.f_more_sett_sina_weibo_login: // 新浪登录
            LoadingDialog.show(this, "微博授权登录");
            shareAgent.loginWeibo(this);
            break;
        case R.id.f_more_sett_right_text: // 注册
            startActivityForResult(new Intent(this, RegistActivity.class), 119);
            break;
        case R.id.f_more_sett_close: // 关闭
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_more_setting_log_in_view);
        shareAgent = new ShareLoginManager();
        shareAgent.setCallback(this);
        initViews();
    }

}
