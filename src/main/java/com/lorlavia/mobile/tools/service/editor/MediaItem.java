/*
 * Describes a media file (id, titles, path, duration, date, cover and artist) that can travel
 * through a Parcel, through Java serialization, or as an IMusicLibraryBean. As a library entry it
 * returns itself, reports that it is not a network entry, and counts as already downloaded. All
 * fields are public and can be changed directly.
 */
package com.lorlavia.mobile.tools.service.editor;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaItem implements Parcelable,IMusicLibraryBean, Serializable {

    public String mediaId;
    public String title;
    public String displayTitle;
    public String path;
    public long duration;
    public long date;
    public boolean isSelected;
    /**
     * Defaults to 0 for every constructor path.
     */
    public int from = 0;
    public String coverPath;
    public String artist;

    public MediaItem() {
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isSelected and from are not written, so a Parcel round trip brings them back as false and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.displayTitle);
        dest.writeString(this.path);
        dest.writeLong(this.duration);
        dest.writeLong(this.date);
        dest.writeString(this.artist);
        dest.writeString(this.coverPath);
    }

    /**
     * A null source leaves every field at its default. coverPath, isSelected and from are not
     * taken from the source, so the copy keeps null, false and 0 for them.
     */
    public MediaItem(MediaItem temp) {
        if (temp == null) {
            return;
        }
        this.mediaId = temp.mediaId;
        this.title = temp.title;
        this.displayTitle = temp.displayTitle;
        this.path = temp.path;
        this.duration = temp.duration;
        this.date = temp.date;
        this.artist = temp.artist;
    }

    /**
     * Reads in the same order writeToParcel writes, with artist before coverPath in both. Both
     * methods must change together.
     */
    public MediaItem(Parcel in) {
        this.mediaId = in.readString();
        this.title = in.readString();
        this.displayTitle = in.readString();
        this.path = in.readString();
        this.duration = in.readLong();
        this.date = in.readLong();
        this.artist = in.readString();
        this.coverPath = in.readString();
    }

    @Override
    public MediaItem getMediaItem() {
        return this;
    }

    @Override
    public boolean isNetBean() {
        return false;
    }

    @Override
    public boolean hasDownload() {
        return true;
    }
}
