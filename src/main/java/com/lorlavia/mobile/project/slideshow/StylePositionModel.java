/*
 * Plain holder of a text box's centre and size; all four are zero until set.
 */
package com.lorlavia.mobile.project.slideshow;

/**
 * Where a bubble text sits in the stream: its centre and size in pixels.
 */
public class StylePositionModel {
    private float mCenterPosX;
    private float mCenterPosY;
    private float mWidth;
    private float mHeight;

    /**
     * The accessors store and return values as given, with no clamping or unit conversion.
     */
    public float getmCenterPosX() {
        return mCenterPosX;
    }

    public void setmCenterPosX(float x) {
        mCenterPosX = x;
    }

    public float getmCenterPosY() {
        return mCenterPosY;
    }

    public void setmCenterPosY(float y) {
        mCenterPosY = y;
    }

    public float getmWidth() {
        return mWidth;
    }

    public void setmWidth(float width) {
        mWidth = width;
    }

    public float getmHeight() {
        return mHeight;
    }

    public void setmHeight(float height) {
        mHeight = height;
    }
}
