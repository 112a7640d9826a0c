/*
 * Carries a list of favorite AudioBeans through Parcel and Java serialization, writing it with
 * writeList and rebuilding it in the Parcel constructor.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicFavoriteBean implements Parcelable, Serializable {
    private List<AudioBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public MusicFavoriteBean(List<AudioBean> list) {
        this.list = list;
    }

    public MusicFavoriteBean(Parcel in) {
        // Fills the empty default list; each AudioBean goes through Java serialization, since it
        // is Serializable rather than Parcelable.
        in.readList(list, AudioBean.class.getClassLoader());
    }

    public List<AudioBean> getList() {
        // Replaces a null list, set through the constructor or setList, with an empty one.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<AudioBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(list);
    }

    public static final Creator<MusicFavoriteBean> CREATOR = new Creator<MusicFavoriteBean>() {
        @Override
        public MusicFavoriteBean createFromParcel(Parcel in) {
            return new MusicFavoriteBean(in);
        }

        @Override
        public MusicFavoriteBean[] newArray(int size) {
            return new MusicFavoriteBean[size];
        }
    };
}
