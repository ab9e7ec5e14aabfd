/*
 * Rebuilds a Star from a Parcel by reading its string fields in a fixed order, and makes typed
 * arrays for the Parcelable creator contract; the untyped createFromParcel and newArray just
 * forward to the typed helpers.
 */
package com.obmetec.yulequan.modules.star.entities;

import android.os.Parcel;
import android.os.Parcelable;

class StarCreator implements Parcelable.Creator
{

	public Star createStar(Parcel source)
	{
		// Parcel reads are positional, so this order must match the order in which the strings
		// were written.
		Star star = new Star();
		star.id = source.readString();
		star.title = source.readString();
		star.thumb = source.readString();

		star.professional = source.readString();
		star.content = source.readString();
		star.nickname = source.readString();
		star.aliases = source.readString();
		star.birthday = source.readString();

		star.remark = source.readString();
		return star;
	}

	public Star[] newStarArray(int size)
	{
		return new Star[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createStar(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newStarArray(size);
	}

}
