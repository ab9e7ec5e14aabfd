/*
 * Rebuilds a Search from a Parcel, with createFromParcel and newArray delegating to readSearch and
 * newSearchArray.
 */
package com.obmetec.yulequan.modules.message.entities;

import android.os.Parcel;
import android.os.Parcelable;

class SearchCreator implements Parcelable.Creator<Search> {

	public Search readSearch(Parcel in) {
		Search info = new Search();
		// Reads follow a fixed order of strings, then a long for updateTime and ints for views and
		// status. It must match how the Search was written, or every later field is misread.
		info.id = in.readString();
		info.title = in.readString();
		info.thumb = in.readString();
		info.updateTime = in.readLong();
		info.description = in.readString();
		info.type = in.readString();
		info.area = in.readString();
		info.views = in.readInt();
		info.status = in.readInt();
		info.year = in.readString();
		info.director = in.readString();
		info.actors = in.readString();
		info.score = in.readString();
		info.alias = in.readString();
		return info;
	}

	public Search[] newSearchArray(int size) {
		return new Search[size];
	}

	@Override
	public Search createFromParcel(Parcel source) {
		return readSearch(source);
	}

	@Override
	public Search[] newArray(int size) {
		return newSearchArray(size);
	}
}
