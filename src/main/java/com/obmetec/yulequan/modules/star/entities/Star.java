package com.obmetec.yulequan.modules.star.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A star (celebrity): a cell of the star grid, the star detail pages, and an actor row of a
 * movie's cast list.
 */
public class Star implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new StarCreator();

	public String id;
	/** The star's name. */
	public String title;
	public String thumb;
	public String professional;
	/** The biography (HTML). */
	public String content;
	public String nickname;
	public String aliases;
	public String birthday;
	public String remark;

	// An actor of a movie's cast (movie area): the star behind the role, and the role itself.
	public String starId;
	public String starName;
	public String starThumb;
	public String starDescription;
	public String roleId;
	public String role;
	public String description;

	@Override
	public int describeContents()
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the nine star fields are written, so StarCreator has to read exactly these, in this
		// order.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(thumb);
		dest.writeString(professional);
		dest.writeString(content);
		dest.writeString(nickname);
		dest.writeString(aliases);
		dest.writeString(birthday);
		dest.writeString(remark);
	}
}
