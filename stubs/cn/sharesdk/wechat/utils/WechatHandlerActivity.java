package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity, the screen WeChat opens in this app (wxapi
 * WXEntryActivity). No WeChat is present: the request arrives as the intent's extras.
 * {@link #EXTRA_COMMAND} {@link #COMMAND_GET_MESSAGE} (WeChat asks this app for a message) calls
 * {@link #onGetMessageFromWXReq}, {@link #COMMAND_SHOW_MESSAGE} (WeChat shows a message of this
 * app, whose app data is {@link #EXTRA_EXT_INFO}) calls {@link #onShowMessageFromWXReq}; then the
 * screen closes.
 */
public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_COMMAND = "wx_command";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";
    public static final int COMMAND_GET_MESSAGE = 3;
    public static final int COMMAND_SHOW_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject extendObject = new WXAppExtendObject();
            extendObject.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = extendObject;
        }
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_GET_MESSAGE) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOW_MESSAGE) {
            onShowMessageFromWXReq(msg);
        }
    }

    /** WeChat asks this app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message that came from this app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
