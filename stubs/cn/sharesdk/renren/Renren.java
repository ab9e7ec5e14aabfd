package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Renren platform (a third-party sharing/sign-in service): see Platform. */
public class Renren extends Platform {
    public static final String NAME = "Renren";

    public Renren(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to Renren. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
