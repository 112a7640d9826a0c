/*
 * Bundles a referenced user's name, numeric id and video id with a string-to-string map of
 * behaviour parameters, and parcels them so they can pass between components.
 * KEY_EXTRA_COMPOSITE_BEAN offers a shared key string for storing the bean.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ExtraCompositeDataBean implements Parcelable {
    public static final String KEY_EXTRA_COMPOSITE_BEAN = "KEY_EXTRA_COMPOSITE_BEAN";
    private String atUserName;
    private int atUserId;
    private long atUserVideoId;
    /**
     * Starts as an empty HashMap, so callers can put entries without calling the setter. The
     * getter returns this same map, so changes made through it change the bean, while
     * setUserBehaviorParams replaces the map outright.
     */
    private Map<String, String> userBehaviorParams = new HashMap<>();



    public int getAtUserId() {
        return atUserId;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public long getAtUserVideoId() {
        return atUserVideoId;
    }

    public Map<String, String> getUserBehaviorParams() {
        return userBehaviorParams;
    }

    public void setAtUserId(int atUserId) {
        this.atUserId = atUserId;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;
    }

    public void setAtUserVideoId(long atUserVideoId) {
        this.atUserVideoId = atUserVideoId;
    }

    public void setUserBehaviorParams(Map<String, String> userBehaviorParams) {
        this.userBehaviorParams = userBehaviorParams;
    }


    public ExtraCompositeDataBean() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.atUserName);
        dest.writeInt(this.atUserId);
        dest.writeLong(this.atUserVideoId);
        // The map is written last, after the name, user id and video id, and the Parcel
        // constructor reads them back in that same order.
        dest.writeMap(this.userBehaviorParams);
    }

    private ExtraCompositeDataBean(Parcel in) {
        this.atUserName = in.readString();
        this.atUserId = in.readInt();
        this.atUserVideoId = in.readLong();
        // readHashMap returns a raw HashMap, which is assigned to the typed field without a type
        // check. The entries were written as Strings by writeMap.
        this.userBehaviorParams = in.readHashMap(HashMap.class.getClassLoader());
    }
    public static final Parcelable.Creator<ExtraCompositeDataBean> CREATOR = new Parcelable.Creator<ExtraCompositeDataBean>() {
        @Override
        public ExtraCompositeDataBean createFromParcel(Parcel source) {
            return new ExtraCompositeDataBean(source);
        }

        @Override
        public ExtraCompositeDataBean[] newArray(int size) {
            return new ExtraCompositeDataBean[size];
        }
    };
}
