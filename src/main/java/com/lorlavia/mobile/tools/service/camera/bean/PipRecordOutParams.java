/*
 * Packs an array of RecordOutParams, the export width and height, and a template id into a Parcel.
 * Each array element is nested through its own writeToParcel.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 画中画录制页回传的参数
 */

public class PipRecordOutParams implements Parcelable {
    public RecordOutParams recordOutParams[];
    public int exportWidth;
    public int exportHeight;
    public long templateId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray hands each element to RecordOutParams.writeToParcel, so each element's
        // whole clip list is nested here. The Parcel constructor reads it back with
        // RecordOutParams.CREATOR before the three scalar fields.
        dest.writeTypedArray(this.recordOutParams, flags);
        dest.writeInt(this.exportWidth);
        dest.writeInt(this.exportHeight);
        dest.writeLong(this.templateId);
    }

    /**
     * Fields start as a null array, zero export size and a zero template id.
     */
    public PipRecordOutParams() {
    }

    private PipRecordOutParams(Parcel in) {
        this.recordOutParams = in.createTypedArray(RecordOutParams.CREATOR);
        this.exportWidth = in.readInt();
        this.exportHeight = in.readInt();
        this.templateId = in.readLong();
    }

    public static final Parcelable.Creator<PipRecordOutParams> CREATOR = new Parcelable.Creator<PipRecordOutParams>() {
        @Override
        public PipRecordOutParams createFromParcel(Parcel source) {
            return new PipRecordOutParams(source);
        }

        @Override
        public PipRecordOutParams[] newArray(int size) {
            return new PipRecordOutParams[size];
        }
    };
}
