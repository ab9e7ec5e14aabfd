/*
 * Wraps a full-screen, focusable PopupWindow that holds a text field and a send button, shown at
 * the bottom of an anchor view with the keyboard forced visible. Callers set a
 * CommentSubmitListener and pick plain-comment or reply mode with setHint or setReplyTarget, and
 * show toggles the popup. A click on the content area or on send first dismisses the popup and
 * hides the keyboard; non-empty trimmed text from send is then cleared from the field and passed
 * to the listener with the current reply id.
 */
package com.obmetec.yulequan.modules.message.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;

public class CommentInputPopup implements View.OnClickListener {
    private CommentSubmitListener listener;
    private Context context;
    private View anchorView;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Zero for a plain comment; setReplyTarget sets it and setHint clears it, and each submission
     * sends it.
     */
    private long replyToId;

    private EditText inputField;
    private TextView sendButton;

    public CommentInputPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initViews();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.layout_chat_input, null);
        inputField = (EditText) contentView.findViewById(R.id.input_field);
        sendButton = (TextView) contentView.findViewById(R.id.send_button);
        contentView.findViewById(R.id.contentView).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        popupWindow = createPopupWindow();
    }

    private PopupWindow createPopupWindow() {
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(contentView);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_transparent));
        // Focusable so the text field can take keyboard input while the popup is up.
        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setTouchable(true);
        // The keyboard is shown whenever the popup gets focus, and the window resizes above it so
        // the field stays in view.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popup;
    }

    /**
     * Acts as a toggle: a call while the popup is already showing dismisses it instead.
     */
    public void show() {
        if(!popupWindow.isShowing()) {
            popupWindow.update();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
        else {
            dismiss();
        }
    }

    public void setListener(CommentSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the button to the publish label and drops any reply target, for a plain comment.
     */
    public void setHint(String hint) {
        replyToId = 0;
        inputField.setHint(hint);
        sendButton.setText(R.string.publish_label);
    }

    /**
     * With an id of 0 or less the generic reply hint stays; a positive id replaces it with the
     * fixed prefix followed by the name. The id is stored as given, so a non-positive id is still
     * sent on submit.
     */
    public void setReplyTarget(String name, long id) {
        replyToId = id;
        sendButton.setText(R.string.reply);
        inputField.setHint(R.string.replyhint);
        if(replyToId > 0)
            inputField.setHint("回复:"+name);
    }

    public void dismiss() {
        hideKeyboard();
        popupWindow.dismiss();
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the popup closes even with no listener set or with empty text.
        dismiss();
        if(listener != null) {
            switch (v.getId()) {
                case R.id.send_button:
                    // The trimmed text is what gets sent; whitespace-only input shows a prompt
                    // toast instead and leaves the field unchanged.
                    String message = inputField.getText().toString().trim();
                    if(message == null || message.trim().equals("")) {
                        ToastUtil.show("请输入内容");
                    }
                    else {
                        // Cleared only when the text is handed on, so the next opening starts
                        // empty; replyToId is not reset here.
                        inputField.setText("");
                        listener.onSubmit(message, replyToId);
                    }
                    break;
            }
        }
    }
}
