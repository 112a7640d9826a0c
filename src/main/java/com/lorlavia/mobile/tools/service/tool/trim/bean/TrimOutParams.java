/*
 * Carries the result of a video trim or crop step: the source path, the start and end of the kept
 * range, the crop rectangle, rotation and two flags. As a Parcelable it can travel in an Intent or
 * Bundle; CREATOR rebuilds instances through the Parcel constructor, which must read fields in the
 * order writeToParcel writes them.
 */
package com.lorlavia.mobile.tools.service.tool.trim.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class TrimOutParams implements Parcelable {
    //视频的本地路径
    public String filePath;
    //裁剪开始时间
    public int start;
    //裁剪结束时间
    public int end;
    //裁剪后的区域
    public Rect crop;
    //视频的旋转角度
    public int rotate;
    //视频是否被裁剪
    public boolean isTrim;
    //视频是否剪切过
    public boolean isCrop;

    public TrimOutParams(String filePath, int start, int end, Rect crop, int rotate, boolean isTrim, boolean isCrop) {
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.crop = crop;
        this.rotate = rotate;
        this.isTrim = isTrim;
        this.isCrop = isCrop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position with no tags, so adding or moving a field needs the same
        // change in the Parcel constructor.
        dest.writeString(this.filePath);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeParcelable(this.crop, flags);
        dest.writeInt(this.rotate);
        // Each boolean goes as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isTrim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCrop ? (byte) 1 : (byte) 0);
    }

    public TrimOutParams(Parcel in) {
        this.filePath = in.readString();
        this.start = in.readInt();
        this.end = in.readInt();
        // Rect's class loader lets the framework Rect type be resolved; a null crop written by
        // writeParcelable comes back as null.
        this.crop = in.readParcelable(Rect.class.getClassLoader());
        this.rotate = in.readInt();
        this.isTrim = in.readByte() != 0;
        this.isCrop = in.readByte() != 0;
    }

    public static final Creator<TrimOutParams> CREATOR = new Creator<TrimOutParams>() {
        @Override
        public TrimOutParams createFromParcel(Parcel source) {
            return new TrimOutParams(source);
        }

        @Override
        public TrimOutParams[] newArray(int size) {
            return new TrimOutParams[size];
        }
    };
}
