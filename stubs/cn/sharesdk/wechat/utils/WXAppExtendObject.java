package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat app-data object: the app's own data sent along a WeChat message.
 */
public class WXAppExtendObject {
    public String extInfo;
}
