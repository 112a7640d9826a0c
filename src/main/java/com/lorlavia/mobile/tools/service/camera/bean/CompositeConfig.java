/*
 * Describes a video source as a path plus a start position and a duration. The no-arg constructor
 * is for building it through setters, and the private Parcel constructor is reached only through
 * CREATOR.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description:视频配置信息
 */

public class CompositeConfig implements Parcelable {
    private String videoPath;
    private int startPos;
    private int duration;


    public int getDuration() {
        return duration;
    }

    public int getStartPos() {
        return startPos;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Leaves videoPath null and both ints at 0 until the setters run.
     */
    public CompositeConfig() {

    }
    /**
     * Reads duration before startPos, matching writeToParcel, which also writes duration second
     * and startPos third. Swapping the order on one side alone would exchange the two ints.
     */
    private CompositeConfig(Parcel in) {
        this.videoPath = in.readString();
        this.duration = in.readInt();
        this.startPos = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPath);
        dest.writeInt(this.duration);
        dest.writeInt(this.startPos);
    }
    public static final Parcelable.Creator<CompositeConfig> CREATOR = new Parcelable.Creator<CompositeConfig>() {
        @Override
        public CompositeConfig createFromParcel(Parcel source) {
            return new CompositeConfig(source);
        }

        @Override
        public CompositeConfig[] newArray(int size) {
            return new CompositeConfig[size];
        }
    };
}
