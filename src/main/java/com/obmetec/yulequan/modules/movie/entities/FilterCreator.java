/*
 * Rebuilds a Filter from a Parcel by reading its thirteen string fields in a fixed order, and
 * makes Filter arrays of a requested size; the Object-typed Creator methods only forward to the
 * typed ones.
 */
package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

class FilterCreator implements Parcelable.Creator {
    public Filter createFilter(Parcel parcel) {
        Filter filter = new Filter();
        // Reads must follow the order the fields were written in; since every field is a string,
        // swapping two reads silently swaps their values instead of failing.
        filter.catId = parcel.readString();
        filter.catName = parcel.readString();
        filter.parameter = parcel.readString();
        filter.module = parcel.readString();
        filter.type = parcel.readString();
        filter.area = parcel.readString();
        filter.sex = parcel.readString();
        filter.profession = parcel.readString();
        filter.blood = parcel.readString();
        filter.constellation = parcel.readString();
        filter.age = parcel.readString();
        filter.alphabet = parcel.readString();
        filter.state = parcel.readString();
        return filter;
    }

    public Filter[] newFilterArray(int size) {
        return new Filter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFilterArray(size);
    }
}
