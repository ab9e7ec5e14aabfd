/*
 * Shares a Msg to one social platform per method. Each method builds that platform's ShareSDK
 * parameters from the message, disables SSO, attaches the caller's listener and starts the share.
 * Results come back only through that listener. All but the QZone method cap the text near 140
 * characters; QZone instead appends "..." to the full content.
 */
package com.obmetec.yulequan.modules.message.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;

public class ShareHelper {

	public static void shareToQZone(Context context, Msg info, PlatformActionListener listener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.title = info.title;
		sp.titleUrl = info.url;
		// QZone gets the whole content with "..." appended and no length cap, and the app name and
		// url fill site and siteUrl.
		sp.text = info.content + "...";
		sp.site = context.getString(R.string.app_name);
		sp.siteUrl = info.url;
		sp.imageUrl = info.imageUrl;
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener);
		qzone.SSOSetting(false);
		qzone.share(sp);
	}

	public static void shareToQQ(Msg info, PlatformActionListener listener) {
		String text = info.content;
		// Text over 140 characters is cut to its first 135 plus "...", so a 200-character body is
		// sent as 138 characters; null or short text passes unchanged.
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = info.title;
		sp.text = text;
		sp.imageUrl = info.imageUrl;
		sp.titleUrl = info.url; // 标题的超链接
		// The listener is attached before share() so the outcome of this call reaches it.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.SSOSetting(false);
		qq.share(sp);
	}

	public static void shareToSinaWeibo(Context context, Msg info, PlatformActionListener listener) {
		// The body is "#app name#" plus the title, a newline and the content. Concatenation never
		// yields null, so the null check always passes and only the length test matters.
		String text = "#" + context.getString(R.string.app_name) + "#" + info.title + "\n" + info.content;
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Sina Weibo receives only text, with no image or link.
		sp.text = text;
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(false);
		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}

	public static void shareToWechat(Msg info, PlatformActionListener listener) {
		String text = info.content;
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = info.title;
		sp.text = text;
		sp.imageUrl = info.imageUrl;
		sp.url = info.url;
		// Webpage share type sends the message as a link to sp.url, carrying the title, text and
		// image.
		sp.shareType = Platform.SHARE_WEBPAGE;
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(listener);
		wechat.SSOSetting(false);
		wechat.share(sp);
	}

	public static void shareToTencentWeibo(Context context, Msg info, PlatformActionListener listener) {
		String text = "#" + context.getString(R.string.app_name) + "#" + info.title + "\n" + info.content;
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		// Tencent Weibo gets the hashtag text and the image, but no link.
		sp.imageUrl = info.imageUrl;
		sp.text = text;
		Platform tencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		tencentWeibo.SSOSetting(false);
		tencentWeibo.setPlatformActionListener(listener); // 设置分享事件回调
		tencentWeibo.share(sp);
	}

	public static void shareToWechatMoments(Msg info, PlatformActionListener listener) {
		String text = info.content;
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = info.title;
		sp.text = text;
		// Moments uses the same webpage share and 140-character cap as the Wechat method.
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.imageUrl = info.imageUrl;
		sp.url = info.url;
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(listener); // 设置分享事件回调
		wechatMoments.SSOSetting(false);
		wechatMoments.share(sp);
	}

	public static void shareToRenren(Context context, Msg info, PlatformActionListener listener) {
		String text = info.content;
		if (null != text && text.length() > 140) {
			text = text.substring(0, 135) + "...";
		}
		Renren.ShareParams sp = new Renren.ShareParams();
		sp.title = info.title;
		sp.imageUrl = info.imageUrl;
		sp.text = text;
		// Renren links the title to the message url, as QQ does.
		sp.titleUrl = info.url;
		Platform renren = ShareSDK.getPlatform(Renren.NAME);
		renren.SSOSetting(false);
		renren.setPlatformActionListener(listener); // 设置分享事件回调
		renren.share(sp);
	}
}
