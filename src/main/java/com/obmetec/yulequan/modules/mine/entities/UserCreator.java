/*
 * Rebuilds a User from a Parcel by reading six strings in a fixed order. The fields get their
 * values by position, so this order has to match the order in which they were written to the
 * parcel.
 */
package com.obmetec.yulequan.modules.mine.entities;

import android.os.Parcel;
import android.os.Parcelable;

class UserCreator implements Parcelable.Creator
{

	@Override
	public User createFromParcel(Parcel in)
	{
		return readUser(in);
	}

	@Override
	public User[] newArray(int size)
	{
		return newUserArray(size);
	}

	public User readUser(Parcel in)
	{
		User user = new User();
		user.username = in.readString();
		user.nickname = in.readString();
		user.avatarUrl = in.readString();
		user.userId = in.readString();
		user.loginType = in.readString();
		user.token = in.readString();
		return user;
	}

	public User[] newUserArray(int size)
	{
		return new User[size];
	}

}
