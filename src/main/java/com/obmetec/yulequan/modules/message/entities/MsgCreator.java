/*
 * Rebuilds a Msg from a Parcel. createFromParcel and newArray just delegate to readMsg and
 * newMsgArray. Nested replies and related items are rebuilt recursively through Msg.CREATOR.
 */
package com.obmetec.yulequan.modules.message.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class MsgCreator implements Parcelable.Creator<Msg> {

	public Msg readMsg(Parcel in) {
		Msg info = new Msg();
		// Parcels carry no field names, so these reads must keep the exact order and types used
		// when the Msg was written; one mismatch shifts every later field.
		info.id = in.readString();
		info.type = in.readString();
		info.userId = in.readString();
		info.userName = in.readString();
		info.userAvatar = in.readString();
		info.catid = in.readString();
		info.title = in.readString();
		info.url = in.readString();
		info.imageUrl = in.readString();
		info.content = in.readString();
		info.source = in.readString();
		info.inputTime = in.readLong();
		info.commentCount = in.readInt();
		info.tags = in.readString();
		info.likeCount = in.readInt();
		info.favoriteCount = in.readInt();
		info.views = in.readInt();
		info.author = in.readString();
		info.extra = in.readString();
		info.inputTime = in.readLong();

		// readTypedList fills a list it is given, so each list is created before reading.
		info.replies = new ArrayList<Msg>();
		in.readTypedList(info.replies, Msg.CREATOR);
		info.aboutContents = new ArrayList<Msg>();
		in.readTypedList(info.aboutContents, Msg.CREATOR);
		return info;
	}

	public Msg[] newMsgArray(int size) {
		return new Msg[size];
	}

	@Override
	public Msg createFromParcel(Parcel source) {
		return readMsg(source);
	}

	@Override
	public Msg[] newArray(int size) {
		return newMsgArray(size);
	}
}
