/*
 * Collects user feedback and sends it as a reply in the feedback agent's default conversation.
 * onCreate enables push, builds the views, creates the agent and syncs the conversation once. The
 * submit button checks that the network is available and both fields are filled. It then clears
 * the fields, appends the contact text to the content, adds the reply and syncs again. The
 * keyboard is hidden after every submit attempt, whatever the outcome.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.widgets.ToastUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.message.PushAgent;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;

public class FBCustomActivity extends GestureActivity implements OnClickListener {
    private EditText contentInput, contactInput;
    private FeedbackAgent feedbackAgent;
    /**
     * Assigned in onCreate before the first sync; both syncConversation and the submit path
     * dereference it.
     */
    private Conversation conversation;

    private void initViews() {
        ((TextView) findViewById(R.id.f_more_sett_title)).setText(R.string.more_fb_feedback);
        contentInput = (EditText) findViewById(R.id.f_fb_custom_content);
        contactInput = (EditText) findViewById(R.id.f_fb_custom_input);
        findViewById(R.id.f_more_sett_close).setOnClickListener(this);
        findViewById(R.id.f_fb_call_custom_button).setOnClickListener(this);
    }

    private void syncConversation() {
        conversation.sync(new FeedbackSyncListener(this));
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }

    @Override
    public void onResult(RequestResult result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_fb_call_custom_button:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    String content = contentInput.getText().toString();
                    String contact = contactInput.getText().toString();
                    // Text is not trimmed here, so input made only of spaces passes this check.
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contact)) {
                        contentInput.getEditableText().clear();
                        contactInput.getEditableText().clear();
                        // For example, content "slow" with contact "123" becomes "slow（联系：123）".
                        conversation.addUserReply(content + "（联系：" + contact + "）");
                        ToastUtil.getInstance().showToast("提交成功");
                        syncConversation();
                    } else {
                        ToastUtil.getInstance().showToast("内容和联系方式不为空!");
                    }
                } else {
                    ToastUtil.getInstance().showToast("网络异常");
                }
                hideKeyboard();
                break;
            case R.id.f_more_sett_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_fb_custom_view);
        // 开启友盟推送
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();

        initViews();
        // The agent must exist before syncConversation runs, since that method uses the
        // conversation it returns.
        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
        syncConversation();
    }

}
