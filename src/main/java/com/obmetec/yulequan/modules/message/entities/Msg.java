package com.obmetec.yulequan.modules.message.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One item of the app: an article, a picture set, a column (tab) or a comment target. Each value has
 * one field; writeToParcel writes in MsgCreator's read order.
 */
public class Msg implements Parcelable {

	public static final Parcelable.Creator<Msg>	CREATOR	= new MsgCreator();

	public String			id;
	/** "news", "pic", "star", "v" (Cyan topic prefix), the collect label "资讯"/"图库", or "1".."2" for list rows */
	public String			type;
	public String			subType;
	public String			module;
	public String			catid;
	public String			catname;
	public String			title;
	public String			url;
	public String			imageUrl;
	public String			content;
	public String			summary;
	public String			source;
	public String			alt;
	public String			tags;
	public String			author;
	public String			extra;
	public String			userId;
	public String			userName;
	public String			userAvatar;
	/** raw JSON of the related articles */
	public String			aboutMsgList;
	/** raw JSON of the pictures of a set */
	public String			pictureList;
	public String			newsPic;
	/** seconds */
	public long				inputTime;
	public long				topicId;
	public int				views;
	public int				iconCount;
	public int				pictureNum;
	public int				commentCount;
	public int				replyCount;
	public int				likeCount;
	public int				favoriteCount;
	/**
	 * Lists of the same type. replies and aboutContents are parcelled; pictures is not.
	 */
	public ArrayList<Msg>	aboutContents;
	public ArrayList<Msg>	replies;
	public ArrayList<Msg>	pictures;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userAvatar);
		dest.writeString(catid);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(content);
		dest.writeString(source);
		dest.writeLong(inputTime);
		dest.writeInt(commentCount);
		dest.writeString(tags);
		dest.writeInt(likeCount);
		dest.writeInt(favoriteCount);
		dest.writeInt(views);
		dest.writeString(author);
		dest.writeString(extra);
		dest.writeLong(inputTime);
		// A null list is written as absent and reads back as null.
		dest.writeTypedList(replies);
		dest.writeTypedList(aboutContents);
	}
}
