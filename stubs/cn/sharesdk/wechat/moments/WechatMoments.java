package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WechatMoments platform (a third-party sharing/sign-in service): see Platform. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to WechatMoments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
