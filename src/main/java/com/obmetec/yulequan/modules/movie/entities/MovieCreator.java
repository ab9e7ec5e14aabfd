/*
 * Rebuilds a Movie from a Parcel field by field, including its list of related movies, and makes
 * Movie arrays of a requested size; the Object-typed Creator methods only forward to the typed
 * ones.
 */
package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class MovieCreator implements Parcelable.Creator {
    /**
     * Read order must match Movie's writeToParcel: clarity is an int and inputTime a long among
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
        movie.starring = parcel.readString();
        movie.area = parcel.readString();
        movie.filmTime = parcel.readString();
        movie.genre = parcel.readString();
        movie.language = parcel.readString();
        movie.score = parcel.readString();
        movie.content = parcel.readString();
        movie.url = parcel.readString();
        movie.updateInfo = parcel.readString();
        movie.inputTime = parcel.readLong();
        movie.catId = parcel.readString();
        movie.sourceName = parcel.readString();
        // related is always a fresh list, filled by readTypedList through Movie.CREATOR, so each
        // related Movie is read by that creator in turn; a list written with zero items comes back
        // empty, not null.
        movie.related = new ArrayList<Movie>();
        parcel.readTypedList(movie.related, Movie.CREATOR);
        return movie;
    }

    public Movie[] newMovieArray(int size) {
        return new Movie[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMovie(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newMovieArray(size);
    }
}
