/*
 * Holds a time range as a start position and a length. It is mutable through its setters and can
 * be sent through a Parcel. The no-argument constructor gives [0, 0]. The copy constructor copies
 * both fields.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time range: its position and its length, in ms.
 */
public class VeRange implements Parcelable {
    private int mPosition;
    private int mTimeLength;

    public VeRange() {
    }

    public VeRange(int position, int timeLength) {
        this.mPosition = position;
        this.mTimeLength = timeLength;
    }

    public VeRange(VeRange other) {
        this(other.mPosition, other.mTimeLength);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        this.mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        this.mTimeLength = timeLength;
    }

    public static final Creator<VeRange> CREATOR = new Creator<VeRange>() {
        @Override
        public VeRange createFromParcel(Parcel in) {
            // Reads position first and length second. This matches the order in writeToParcel and
            // the order of the constructor's parameters, so changing either side alone would swap
            // the two values.
            return new VeRange(in.readInt(), in.readInt());
        }

        @Override
        public VeRange[] newArray(int size) {
            return new VeRange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeInt(mTimeLength);
    }

    @Override
    public String toString() {
        // For example, position 1000 and length 500 print as [1000, 500].
        return "[" + mPosition + ", " + mTimeLength + "]";
    }
}
