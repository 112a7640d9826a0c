/*
 * Holds an image path, a center point given both as centerX/Y and as percent fields, and two int
 * indexes. It can be sent through an Android Parcel. Instances are filled either through setters
 * after the no-argument constructor or by the Parcel constructor that CREATOR calls. writeToParcel
 * and the Parcel constructor must use the same field order: path, x, y, x percent, y percent,
 * position, then gallery position. If they differ, every later value lands in the wrong field.
 */
package com.lorlavia.mobile.tools.service.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFacePoint implements Parcelable {
    private int centerX;
    /**
     * The percent fields are ints, so any fractional part must be dropped or scaled before it is
     * set.
     */
    private int centerXPercent;
    private int centerY;
    private int centerYPercent;
    private String imagePath;
    private int position;
    private int galleryPos;

    public ImageFacePoint() {
    }

    public int getCenterX() {
        return this.centerX;
    }

    public int getCenterXPercent() {
        return this.centerXPercent;
    }

    public int getCenterY() {
        return this.centerY;
    }

    public int getCenterYPercent() {
        return this.centerYPercent;
    }

    public int getGalleryPos() {
        return this.galleryPos;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public int getPosition() {
        return this.position;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterXPercent(int centerXPercent) {
        this.centerXPercent = centerXPercent;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setCenterYPercent(int centerYPercent) {
        this.centerYPercent = centerYPercent;
    }

    public void setGalleryPos(int galleryPos) {
        this.galleryPos = galleryPos;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imagePath);
        parcel.writeInt(this.centerX);
        parcel.writeInt(this.centerY);
        parcel.writeInt(this.centerXPercent);
        parcel.writeInt(this.centerYPercent);
        parcel.writeInt(this.position);
        parcel.writeInt(this.galleryPos);
    }

    /**
     * Parcelable requires this field. The framework uses it to rebuild instances, and each one is
     * delegated to the Parcel constructor.
     */
    public static final Creator<ImageFacePoint> CREATOR = new Creator<ImageFacePoint>() {
        public ImageFacePoint createFromParcel(Parcel parcel) {
            return new ImageFacePoint(parcel);
        }

        public ImageFacePoint[] newArray(int size) {
            return new ImageFacePoint[size];
        }
    };

    public ImageFacePoint(Parcel parcel) {
        // Reads must mirror writeToParcel exactly. If a field is added on only one side, the
        // stream shifts and the later ints are misread.
        this.imagePath = parcel.readString();
        this.centerX = parcel.readInt();
        this.centerY = parcel.readInt();
        this.centerXPercent = parcel.readInt();
        this.centerYPercent = parcel.readInt();
        this.position = parcel.readInt();
        this.galleryPos = parcel.readInt();
    }
}
