/*
 * Copies a platform's stored login details into a plain value object holding the token, user id,
 * nickname, avatar and platform name, read from the PlatformDb.
 */
package com.telvinia.libsharesdk;

import cn.sharesdk.framework.PlatformDb;

public class ShareUserInfo {
	public String	token;
	public String	userId;
	public String	nickname;
	public String	userIcon;
	public String	platformName;

	public static ShareUserInfo fromPlatformDb(PlatformDb db) {
		ShareUserInfo info = new ShareUserInfo();
		info.token = db.getToken();
		info.userId = db.getUserId();
		info.nickname = db.get("nickname");
		info.userIcon = db.getUserIcon();
		info.platformName = db.getPlatformNname();
		return info;
	}
}
