package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's own comment-writing screen. The app writes comments
 * in its own screens, so only the state the SDK's login panel shares with this screen is here: the
 * input's view id, the login dialog, the send button and whether the anonymous login was chosen.
 */
public class PostCommentActivity extends Activity {
    public static int editTextId;
    public static Dialog loginDialog;
    public static boolean anonymousLogin;
    public static Button sendButton;
}
