package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat media message ShareSDK hands to WechatHandlerActivity: what it carries.
 */
public class WXMediaMessage {
    /** The carried object, e.g. a {@link WXAppExtendObject}. */
    public Object mediaObject;
}
