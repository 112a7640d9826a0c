/*
 * Holds one clip's editing state (path, position, aspect ratio, scale, rotation angle, shift and a
 * rect given by four edges) as public mutable fields and carries it across Android Parcels.
 * writeToParcel and the private Parcel constructor, reached through CREATOR, must stay in step
 * field for field.
 */
package com.lorlavia.mobile.tools.service.mast;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipEngineModel implements Parcelable {
    public String path = "";
    public int position = 0;
    public Float aspectRatio = 1.0f;
    public Float mScaleX = 1.0f;
    public Float mScaleY = 1.0f;
    public int mAngleZ = 0;
    public Float mShiftX = 0.0f;
    public Float mShiftY = 0.0f;
    public Float mRectL = 0.0f;
    public Float mRectT = 0.0f;
    public Float mRectR = 1.0f;
    public Float mRectB = 1.0f;

    public ClipEngineModel() {
    }

    /**
     * Restores the field defaults except aspectRatio, which keeps its current value.
     */
    public void clear() {
        path = "";
        position = 0;
        mScaleX = 1.0f;
        mScaleY = 1.0f;
        mAngleZ = 0;
        mShiftX = 0.0f;
        mShiftY = 0.0f;
        mRectL = 0.0f;
        mRectT = 0.0f;
        mRectR = 1.0f;
        mRectB = 1.0f;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes in a fixed order that the Parcel constructor reads back one to one; adding,
        // removing or reordering a field here without the same change there shifts every later
        // value.
        out.writeString(path);
        out.writeInt(position);
        out.writeFloat(aspectRatio);
        out.writeFloat(mScaleX);
        out.writeFloat(mScaleY);
        out.writeInt(mAngleZ);
        out.writeFloat(mShiftX);
        out.writeFloat(mShiftY);
        out.writeFloat(mRectL);
        out.writeFloat(mRectT);
        out.writeFloat(mRectR);
        out.writeFloat(mRectB);
    }


    public static final Creator<ClipEngineModel> CREATOR
            = new Creator<ClipEngineModel>() {

        @Override
        public ClipEngineModel createFromParcel(Parcel in) {
            return new ClipEngineModel(in);
        }

        @Override
        public ClipEngineModel[] newArray(int size) {
            return new ClipEngineModel[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel wrote, so the second int read lands in mAngleZ
     * because it was the second int written, after position.
     */
    private ClipEngineModel(Parcel in) {
        path = in.readString();
        position = in.readInt();
        aspectRatio = in.readFloat();
        mScaleX = in.readFloat();
        mScaleY = in.readFloat();
        mAngleZ = in.readInt();
        mShiftX = in.readFloat();
        mShiftY = in.readFloat();
        mRectL = in.readFloat();
        mRectT = in.readFloat();
        mRectR = in.readFloat();
        mRectB = in.readFloat();

    }
}
