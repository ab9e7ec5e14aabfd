package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Filter from a Parcel.
 */
class FilterCreator implements Parcelable.Creator {
    /**
     * Fields must be read in exactly the order Filter writes them. A mismatch silently shifts
     * values between fields.
     */
    public Filter createFilter(Parcel parcel) {
        Filter filter = new Filter();
        filter.id = parcel.readString();
        filter.name = parcel.readString();
        filter.type = parcel.readString();
        filter.moduleId = parcel.readString();
        filter.categories = parcel.readString();
        filter.areas = parcel.readString();
        filter.genres = parcel.readString();
        filter.languages = parcel.readString();
        filter.sorts = parcel.readString();
        filter.tags = parcel.readString();
        filter.years = parcel.readString();
        filter.letters = parcel.readString();
        filter.statuses = parcel.readString();
        return filter;
    }

    /**
     * Required by the Creator contract for typed arrays; the slots start null.
     */
    public Filter[] newFilterArray(int i) {
        return new Filter[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFilter(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFilterArray(i);
    }
}
