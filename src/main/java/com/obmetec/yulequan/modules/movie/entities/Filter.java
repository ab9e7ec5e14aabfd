package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter: either one option of a group (catId, catName, parameter), or one saved row of option
 * groups per module (FilterDao's columns; each holds the JSON text of one group's options).
 * writeToParcel writes in FilterCreator's read order.
 */
public class Filter implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FilterCreator();

    /** An option: the value sent to the server. */
    public String catId;
    /** An option: the label shown. */
    public String catName;
    /** An option: the request key (catid, filmarea, sex, ...). */
    public String parameter;

    /** A row: the film catid, or "MODULE_MSG" for the star filters. */
    public String module;
    public String type;
    public String area;
    public String sex;
    public String profession;
    public String blood;
    public String constellation;
    public String age;
    public String alphabet;
    public String state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel keeps only the order: a field added here must be read at the same place by the
        // creator, or every later field shifts. All fields are strings, and null is allowed.
        parcel.writeString(catId);
        parcel.writeString(catName);
        parcel.writeString(parameter);
        parcel.writeString(module);
        parcel.writeString(type);
        parcel.writeString(area);
        parcel.writeString(sex);
        parcel.writeString(profession);
        parcel.writeString(blood);
        parcel.writeString(constellation);
        parcel.writeString(age);
        parcel.writeString(alphabet);
        parcel.writeString(state);
    }
}
