/*
 * Carries a video id and the MaterialStep it came from between components as a Parcelable;
 * writeToParcel and the Parcel constructor must keep the same field order, long then int.
 */
package com.lorlavia.mobile.tools.service;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialInfo implements Parcelable {
    /**
     * The defaults mark an unset material: id -1 and step UnKnow.
     */
    private long videoPid = -1;
    private MaterialStep materialStep = MaterialStep.UnKnow;

    public MaterialInfo() {

    }

    public MaterialStep getMaterialStep() {
        return materialStep;
    }

    public long getVideoPid() {
        return videoPid;
    }

    public void setMaterialStep(MaterialStep materialStep) {
        this.materialStep = materialStep;
    }

    public void setVideoPid(long videoPid) {
        this.videoPid = videoPid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoPid);
        // The step travels as its ordinal, with -1 for null; Home, for example, is written as 2
        // and read back through MaterialStep.values()[2], so the enum's declaration order must be
        // the same on both sides.
        dest.writeInt(materialStep == null ? -1 : materialStep.ordinal());
    }

    public MaterialInfo(Parcel in) {
        this.videoPid = in.readLong();
        int tmpMaterialStep = in.readInt();
        this.materialStep = tmpMaterialStep == -1 ? null : MaterialStep.values()[tmpMaterialStep];
    }

    public static final Creator<MaterialInfo> CREATOR = new Creator<MaterialInfo>() {
        @Override
        public MaterialInfo createFromParcel(Parcel source) {
            return new MaterialInfo(source);
        }

        @Override
        public MaterialInfo[] newArray(int size) {
            return new MaterialInfo[size];
        }
    };
}
