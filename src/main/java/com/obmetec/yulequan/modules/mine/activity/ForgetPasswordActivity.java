/*
 * Resets a forgotten password by phone verification. Typing in the phone field feeds
 * ForgetPhoneWatcher, and the send-code button asks for an SMS code. The submit button, which
 * starts disabled, sends the code and the new password. Both requests go through download with
 * their own tag, 114 for the code and 115 for the reset, and onResult dispatches on that tag via
 * getProgress. A loading dialog is shown only for the code request but is hidden on every result,
 * and a successful reset closes the screen.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.mine.widgets.RKRegistButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends GestureActivity implements OnClickListener {
    /**
     * Left package-private, like sendCodeButton and submitButton, so other classes in this package
     * can reach them.
     */
    EditText phoneInput;
    private EditText codeInput, newPasswordInput;
    RKRegistButton sendCodeButton;
    TextView submitButton;

    private LoadingDialog loadingDialog;

    private void initViews() {
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_forget_password);
        findViewById(R.id.f_more_sett_phonenumber_label).setVisibility(View.VISIBLE);
        phoneInput = (EditText) findViewById(R.id.f_more_sett_phone_input);
        codeInput = (EditText) findViewById(R.id.f_more_sett_code_input);
        newPasswordInput = (EditText) findViewById(R.id.f_more_sett_password_input);
        sendCodeButton = (RKRegistButton) findViewById(R.id.f_more_sett_codebutton);
        submitButton = (TextView) findViewById(R.id.f_more_sett_chanbutton);
        submitButton.setEnabled(false);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        findViewById(R.id.f_more_sett_close).setOnClickListener(this);
        phoneInput.addTextChangedListener(new ForgetPhoneWatcher(this));
    }

    /**
     * The button's state decides the action. In state 2 a code is requested and the state moves to
     * 3. In state 3 a code is requested again without changing state. Any other state ignores the
     * click. A successful code reply later sets state 4.
     */
    private void onSendCodeClicked() {
        switch (sendCodeButton.getState()) {
        case 2:
            requestSmsCode();
            sendCodeButton.setState(3);
            break;
        case 3:
            requestSmsCode();
            break;
        default:
            break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // Created lazily on the first code request and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "sms");
        params.put("mobile", phoneInput.getText().toString().trim());
        download(params, 114, false);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String code = codeInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        // Only the code is checked for emptiness. The new password needs 6 or more characters
        // after trimming, so an empty one falls into the format-error branch.
        if (code.equals("")) {
            ToastUtil.getInstance().showToast("请输入正确验证码");
        } else if (newPassword.length() >= 6) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "searchpassword");
            params.put("username", phoneInput.getText().toString().trim());
            // The email is derived from the phone number: for 13800000000 it is that number
            // followed by a fixed mail domain suffix.
            params.put("email", phoneInput.getText().toString().trim() + "@qq.com");
            params.put("mobile_verify", code);
            params.put("newpassword", newPassword);
            download(params, 115, false);
        } else {
            ToastUtil.getInstance().showToast("密码格式不对");
        }
    }

    @Override
    public void onResult(RequestResult result) {
        // Hidden before either branch runs, since the dialog was shown for the code request and a
        // reset reply has nothing to hide.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        if (result.getProgress() == 114) { // 获取验证码
            if (result.getState() == RequestState.SUCCESS) {
                try {
                    JSONObject json = new JSONObject(result.getData());
                    int status = json.getInt("status");
                    // msg is read before status is checked, so a reply without msg lands in the
                    // catch and shows the generic failure even when status is 1.
                    String msg = json.getString("msg");
                    if (status == 1) {
                        ToastUtil.show("验证码已发送至您的手机");
                        sendCodeButton.setState(4);
                    } else {
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("获取验证码失败");
                }
            } else {
                ToastUtil.showLoadFailToast();
            }
        }

        if (result.getProgress() == 115) { // 重置密码
            if (result.getState() == RequestState.SUCCESS) {
                try {
                    JSONObject json = new JSONObject(result.getData());
                    int status = json.getInt("status");
                    if (status == 1) {
                        ToastUtil.show("成功找回密码");
                        finish();
                    } else {
                        ToastUtil.show("找回密码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("找回密码失败");
                }
            } else {
                ToastUtil.showLoadFailToast();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.f_more_sett_close:
            finish();
            break;
        case R.id.f_more_sett_codebutton:
            onSendCodeClicked();
            break;
        case R.id.f_more_sett_chanbutton:
            resetPassword();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_more_setting_logon_view);
        initViews();

    }

}
