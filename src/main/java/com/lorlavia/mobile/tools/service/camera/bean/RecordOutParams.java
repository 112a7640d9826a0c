/*
 * Carries a recording's clip list with the video width and height, plus an index and an audio
 * level, across a Parcel. Clips are written first, and each one is nested through
 * RecordClip.writeToParcel.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 录制页回传的参数
 */

public class RecordOutParams implements Parcelable {
    public int mWidth;// 视频分辨宽度
    public int mHeight;// 视频分辨高度

    /**
     * Defaults to 1.0f. The constructor does not set it, so it changes only by direct assignment
     * or through parceling.
     */
    public float audio = 1.0f;
    public List<RecordClip> mRecordClips;

    /**
     * The public constructor leaves this at 0, and it travels through the Parcel like the other
     * fields.
     */
    public int idx;

    public RecordOutParams(List<RecordClip> clips, int width, int height) {
        mRecordClips = clips;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mRecordClips);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        dest.writeInt(this.idx);
        dest.writeFloat(this.audio);
    }

    /**
     * Reads clips, width, height, idx and audio in the same order that writeToParcel writes them.
     */
    public RecordOutParams(Parcel in) {
        this.mRecordClips = in.createTypedArrayList(RecordClip.CREATOR);
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
        this.idx = in.readInt();
        this.audio = in.readFloat();
    }

    public static final Parcelable.Creator<RecordOutParams> CREATOR = new Parcelable.Creator<RecordOutParams>() {
        @Override
        public RecordOutParams createFromParcel(Parcel source) {
            return new RecordOutParams(source);
        }

        @Override
        public RecordOutParams[] newArray(int size) {
            return new RecordOutParams[size];
        }
    };
}
