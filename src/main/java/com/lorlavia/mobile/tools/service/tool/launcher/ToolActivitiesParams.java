/*
 * Carries three strings, an int music type and a long music ID through a Parcel. Fields are
 * written and read in declaration order: hashTag, ttidHex, subType, musicType, musicId. A new
 * field has to go at the same position in both writeToParcel and the Parcel constructor, or every
 * value after it is read into the wrong field.
 */
package com.lorlavia.mobile.tools.service.tool.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class ToolActivitiesParams implements Parcelable {

    public String hashTag;
    public String ttidHex;
    public String subType;
    public int musicType;
    public long musicId;

    public ToolActivitiesParams(String hashTag, String ttidHex, String subType, int musicType, long musicId) {
        this.hashTag = hashTag;
        this.ttidHex = ttidHex;
        this.subType = subType;
        this.musicType = musicType;
        this.musicId = musicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hashTag);
        dest.writeString(this.ttidHex);
        dest.writeString(this.subType);
        // The int and the long are written with their own widths. The readInt and readLong calls
        // in the Parcel constructor must match these writes one for one, or the bytes are split
        // wrongly.
        dest.writeInt(this.musicType);
        dest.writeLong(this.musicId);
    }

    public ToolActivitiesParams(Parcel in) {
        this.hashTag = in.readString();
        this.ttidHex = in.readString();
        this.subType = in.readString();
        this.musicType = in.readInt();
        this.musicId = in.readLong();
    }

    public static final Creator<ToolActivitiesParams> CREATOR = new Creator<ToolActivitiesParams>() {
        @Override
        public ToolActivitiesParams createFromParcel(Parcel source) {
            return new ToolActivitiesParams(source);
        }

        @Override
        public ToolActivitiesParams[] newArray(int size) {
            return new ToolActivitiesParams[size];
        }
    };
}
