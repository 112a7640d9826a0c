/*
 * Carries a list of search history strings through Parcel and Java serialization, with the Parcel
 * constructor reading back what writeToParcel writes.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicSearchHistoryBean implements Parcelable, Serializable {
    private List<String> list = new ArrayList<>();

    /**
     * Keeps the caller's list reference, which may be null.
     */
    public MusicSearchHistoryBean(List<String> list) {
        this.list = list;
    }

    public MusicSearchHistoryBean(Parcel in) {
        // readStringList appends into the empty default list created by the field initializer.
        in.readStringList(list);
    }

    public List<String> getList() {
        // Turns a null list into an empty one on first read, so callers can add entries without a
        // null check.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(list);
    }

    public static final Creator<MusicSearchHistoryBean> CREATOR = new Creator<MusicSearchHistoryBean>() {
        @Override
        public MusicSearchHistoryBean createFromParcel(Parcel in) {
            return new MusicSearchHistoryBean(in);
        }

        @Override
        public MusicSearchHistoryBean[] newArray(int size) {
            return new MusicSearchHistoryBean[size];
        }
    };
}
