package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's TencentWeibo platform (a third-party sharing/sign-in service): see Platform. */
public class TencentWeibo extends Platform {
    public static final String NAME = "TencentWeibo";

    public TencentWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to TencentWeibo. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
