/*
 * Lets the signed-in user change their password. onCreate reads the current user from the
 * application before initViews runs, and the change button then calls submitPasswordChange. That
 * method checks both fields and sends an updatepassword request carrying the user's username and
 * email. onResult parses the reply and finishes the screen only when status is 1, showing a
 * failure toast otherwise. The layout is shared with other screens, so initViews hides the phone
 * block and reveals the old-password row.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.mine.entities.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends GestureActivity implements OnClickListener {
    private EditText oldPasswordInput, newPasswordInput;
    private View oldPasswordRow;

    /**
     * Taken from RKApplication in onCreate. submitPasswordChange reads its username and email, so
     * it must be set before the button can be pressed.
     */
    private User user;
    private RKApplication app;

    /**
     * 初始化控件
     */
    private void initViews() {
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_chan_password);
        findViewById(R.id.f_more_logon_phone_block).setVisibility(View.GONE);
        oldPasswordRow = findViewById(R.id.f_more_sett_chan_row);
        newPasswordInput = (EditText) findViewById(R.id.f_more_sett_password_input);
        oldPasswordInput = (EditText) findViewById(R.id.f_more_sett_chan_input);

        oldPasswordRow.setVisibility(View.VISIBLE);

        findViewById(R.id.f_more_sett_close).setOnClickListener(this);
        findViewById(R.id.f_more_sett_chanbutton).setOnClickListener(this);
    }

    /**
     * 修改密码请求
     */
    private void submitPasswordChange() {
        // Both inputs are trimmed, so a value of only spaces counts as empty. The new password
        // must be at least 6 characters after trimming: "abc123" passes and "abc12" is rejected.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        if (oldPassword.equals("")) {
            ToastUtil.show("请输入原密码");
        } else if (newPassword.equals("") || newPassword.length() < 6) {
            ToastUtil.show("请输入长度大于6的新密码");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "updatepassword");
            params.put("username", user.username);
            params.put("email", user.email);
            params.put("oldpassword", oldPassword);
            params.put("newpassword", newPassword);
            download(params, false);
        }
    }

    @Override
    public void onResult(RequestResult result) {
        // Any non-success request state shows the generic load-failure toast. A success whose body
        // is not JSON or lacks an int status is also reported as a failed change.
        if (result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject json = new JSONObject(result.getData());
                int status = json.getInt("status");
                if (status == 1) {
                    ToastUtil.show("密码修改成功");
                    this.finish();
                } else {
                    ToastUtil.show("密码修改失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("密码修改失败");
            }
        } else {
            ToastUtil.showLoadFailToast();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_more_sett_close:
                finish();
                break;
            case R.id.f_more_sett_chanbutton:
                submitPasswordChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_more_setting_logon_view);
        app = (RKApplication) getApplication();
        user = app.getCurrentUser();
        initViews();
    }

}
