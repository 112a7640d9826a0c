/*
 * Holds one camera sticker's path, numeric id and optional audio settings, and carries them across
 * Android Parcel boundaries. The order of fields in writeToParcel must match the order read in the
 * Parcel constructor, or every later field is read from the wrong bytes.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraStickerObject implements Parcelable {
    private String path;
    private long id;
    /**
     * The public constructor does not set this, so it stays false until setAutoConfirm is called.
     * It is still parceled, so the flag survives the trip.
     */
    public boolean isAutoConfirm = false;// 是否需要自动confirm特效数据
    public String audioPath;
    public boolean isAudioLoop;


    public CameraStickerObject(String path, long id, String audioPath, boolean isAudioLoop){
        this.path = path;
        this.id = id;
        this.audioPath = audioPath;
        this.isAudioLoop = isAudioLoop;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isAudioLoop() {
        return isAudioLoop;
    }

    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        isAutoConfirm = autoConfirm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.id);
        // Booleans go out as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isAutoConfirm ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioPath);
        dest.writeByte(this.isAudioLoop ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order: path, id, auto-confirm flag, audio path, loop flag.
     */
    public CameraStickerObject(Parcel in) {
        this.path = in.readString();
        this.id = in.readLong();
        this.isAutoConfirm = in.readByte() != 0;
        this.audioPath = in.readString();
        this.isAudioLoop = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CameraStickerObject> CREATOR = new Parcelable.Creator<CameraStickerObject>() {
        @Override
        public CameraStickerObject createFromParcel(Parcel source) {
            return new CameraStickerObject(source);
        }

        @Override
        public CameraStickerObject[] newArray(int size) {
            return new CameraStickerObject[size];
        }
    };
}
