package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry point (third-party sharing and sign-in): keeps the context from
 * initSDK and hands out the platforms by name. See Platform for what the platforms do.
 */
public class ShareSDK {
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    /** How the service answers the next actions; only tests change it from COMPLETE. */
    public static int testOutcome = COMPLETE;

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Does nothing in this stub, unlike ShareSDK, which releases its resources here.
     */
    public static void stopSDK() {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) return new QQ(context);
        if (QZone.NAME.equals(name)) return new QZone(context);
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (TencentWeibo.NAME.equals(name)) return new TencentWeibo(context);
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (Renren.NAME.equals(name)) return new Renren(context);
        return null;
    }
}
