package com.obmetec.yulequan.modules.mine.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A logged-in user: a phone account of the app server, or a QQ / WeChat / Weibo account.
 */
public class User implements Parcelable
{
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	public String userId;
	/** The account (the phone number for "手机登录"). */
	public String username;
	public String nickname;
	public String avatarUrl;
	/** "手机登录", "QQ登录", "微信登录" or "新浪微博登录". */
	public String loginType;
	public String email;
	public String token;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The creator must read in this order. email is not written, so it does not survive
		// parcelling.
		dest.writeString(username);
		dest.writeString(nickname);
		dest.writeString(avatarUrl);
		dest.writeString(userId);
		dest.writeString(loginType);
		dest.writeString(token);
	}
}
