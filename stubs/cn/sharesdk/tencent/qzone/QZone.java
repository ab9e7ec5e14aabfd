package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QZone platform (a third-party sharing/sign-in service): see Platform. */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to QZone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
