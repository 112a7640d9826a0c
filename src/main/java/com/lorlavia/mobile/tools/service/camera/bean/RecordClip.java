/*
 * Describes one recorded segment: file path, start, measured duration, camera id, playback speed,
 * filter ids, face stickers, a beauty value and a press flag. It is parceled inside
 * RecordOutParams' clip list, and it nests CameraStickerObject through a typed list.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecordClip implements Parcelable {
    public int start;
    public int realDuration;
    public int cameraId;
    public String path;
    /**
     * Defaults to 1.0f, so a clip built with the no-arg constructor has getDuration equal to
     * realDuration.
     */
    public float speed = 1.0f;
    public ArrayList<Long> filters = new ArrayList<>();
    public ArrayList<CameraStickerObject> faceStickers = new ArrayList<>();
    public long beauty = 0;
    public boolean isPress;

    /**
     * realDuration is not set here and stays 0, so getDuration returns 0 until the field is
     * assigned.
     */
    public RecordClip(String path, int start, int cameraId, float speed) {
        this.path = path;
        this.start = start;
        this.cameraId = cameraId;
        this.speed = speed;
    }

    /**
     * Scales the stored duration by speed and truncates toward zero. For example, realDuration
     * 3000 at speed 2.0f gives 6000, and 1001 at 0.5f gives 500 (500.5 truncated).
     */
    public int getDuration() {
        return (int) (realDuration * speed);
    }

    public int getRealDuration() {
        return realDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.realDuration);
        dest.writeInt(this.cameraId);
        dest.writeString(this.path);
        dest.writeFloat(this.speed);
        dest.writeList(this.filters);
        dest.writeTypedList(this.faceStickers);
        dest.writeLong(this.beauty);
        dest.writeByte(this.isPress ? (byte) 1 : (byte) 0);
    }

    public RecordClip() {
    }

    public RecordClip(Parcel in) {
        this.start = in.readInt();
        this.realDuration = in.readInt();
        this.cameraId = in.readInt();
        this.path = in.readString();
        this.speed = in.readFloat();
        // A fresh list is needed because readList appends into the list it is given. The Long
        // class loader resolves the boxed ids written by writeList.
        this.filters = new ArrayList<Long>();
        in.readList(this.filters, Long.class.getClassLoader());
        this.faceStickers = in.createTypedArrayList(CameraStickerObject.CREATOR);
        this.beauty = in.readLong();
        this.isPress = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecordClip> CREATOR = new Parcelable.Creator<RecordClip>() {
        @Override
        public RecordClip createFromParcel(Parcel source) {
            return new RecordClip(source);
        }

        @Override
        public RecordClip[] newArray(int size) {
            return new RecordClip[size];
        }
    };
}
