package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QQ platform (a third-party sharing/sign-in service): see Platform. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to QQ. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
