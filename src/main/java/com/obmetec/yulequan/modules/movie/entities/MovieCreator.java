package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class MovieCreator implements Parcelable.Creator {
    /**
     * Read order must match Movie's writeToParcel: clarity is an int and updateTime a long among
     * the strings.
     */
    public Movie createMovie(Parcel parcel) {
        Movie movie = new Movie();
        movie.id = parcel.readString();
        movie.title = parcel.readString();
        movie.thumb = parcel.readString();
        movie.tip = parcel.readString();
        movie.clarity = parcel.readInt();
        movie.type = parcel.readString();
        movie.director = parcel.readString();
        movie.actors = parcel.readString();
        movie.area = parcel.readString();
        movie.year = parcel.readString();
        movie.genre = parcel.readString();
        movie.language = parcel.readString();
        movie.score = parcel.readString();
        movie.intro = parcel.readString();
        movie.playUrl = parcel.readString();
        movie.updateInfo = parcel.readString();
        movie.updateTime = parcel.readLong();
        movie.module = parcel.readString();
        movie.source = parcel.readString();
        // related must be non-null before readTypedList fills it, because readTypedList appends
        // into the given list.
        movie.related = new ArrayList();
        parcel.readTypedList(movie.related, Movie.CREATOR);
        return movie;
    }

    public Movie[] newMovieArray(int i) {
        return new Movie[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMovie(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newMovieArray(i);
    }
}
