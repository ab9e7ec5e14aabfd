package com.obmetec.yulequan.modules.movie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A film, TV series, variety show or anime; also one play source of it (sourceId/sourceName/
 * sourceLogo with its episodes) and one episode or period (url/period). writeToParcel writes in
 * MovieCreator's read order.
 */
public class Movie implements Parcelable {

    public static final Parcelable.Creator<Movie> CREATOR = new MovieCreator();

    public String id;
    public String title;
    public String thumb;
    public String tip;
    /** above 0: HD badge */
    public int clarity;
    /** MOVIE_TYPE_FILM, MOVIE_TYPE_TV, MOVIE_TYPE_VARIETY or MOVIE_TYPE_ANIME */
    public String type;
    public String director;
    public String starring;
    public String area;
    public String filmTime;
    public String genre;
    public String language;
    public String score;
    /** HTML */
    public String content;
    public String url;
    public String updateInfo;
    public long inputTime;
    /** the detail tab (navid) this entry was loaded for */
    public String catId;
    public String sourceName;
    public ArrayList<Movie> related;

    public String sourceId;
    public String sourceLogo;
    public String period;
    public String number;
    public ArrayList<Movie> episodes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(thumb);
        parcel.writeString(tip);
        parcel.writeInt(clarity);
        parcel.writeString(type);
        parcel.writeString(director);
        parcel.writeString(starring);
        parcel.writeString(area);
        parcel.writeString(filmTime);
        parcel.writeString(genre);
        parcel.writeString(language);
        parcel.writeString(score);
        parcel.writeString(content);
        parcel.writeString(url);
        parcel.writeString(updateInfo);
        // inputTime is a long, so the reader must use readLong at this position.
        parcel.writeLong(inputTime);
        parcel.writeString(catId);
        parcel.writeString(sourceName);
        // writeTypedList accepts a null list and writes it as absent, so related may be null here.
        parcel.writeTypedList(related);
    }
}
