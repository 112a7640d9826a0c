/*
 * A mutable pair with public fields; the indexed and the named accessors read and write the same
 * two fields.
 */
package com.privatra.jallarix.common.model;

/**
 * A time range in ms: start position and length. get/set take index 0 for the position and 1 for
 * the length.
 */
public class Range {
    public int mPosition;
    public int mTimeLength;

    public Range() {
    }

    public Range(int position, int timeLength) {
        mPosition = position;
        mTimeLength = timeLength;
    }

    public int get(int index) {
        // Any index other than 0, including negatives and values above 1, reads the length.
        return index == 0 ? mPosition : mTimeLength;
    }

    public void set(int index, int value) {
        // As in get, every index other than 0 writes the length.
        if (index == 0) mPosition = value;
        else mTimeLength = value;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        mTimeLength = timeLength;
    }

    @Override
    public String toString() {
        // For example, a range at 1000 ms lasting 2500 ms prints as "Range{1000, 2500}".
        return "Range{" + mPosition + ", " + mTimeLength + "}";
    }
}
