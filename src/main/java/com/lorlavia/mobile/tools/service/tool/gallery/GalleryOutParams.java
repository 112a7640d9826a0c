/*
 * Carries gallery output, a list of file path strings and two flags, through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, the list first, then isPics,
 * then hasWhatsAppData, or values land in the wrong fields.
 */
package com.lorlavia.mobile.tools.service.tool.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GalleryOutParams implements Parcelable {

    public List<String> files;
    public boolean isPics;
    public boolean hasWhatsAppData = false;

    public GalleryOutParams(List<String> files, boolean isPics, boolean hasWhatsAppData) {
        this.files = files;
        this.isPics = isPics;
        this.hasWhatsAppData = hasWhatsAppData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.files);
        // Each boolean is written as one byte, 1 for true and 0 for false. Reading treats any
        // nonzero byte as true.
        dest.writeByte(this.isPics ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasWhatsAppData ? (byte) 1 : (byte) 0);
    }

    public GalleryOutParams(Parcel in) {
        this.files = in.createStringArrayList();
        this.isPics = in.readByte() != 0;
        this.hasWhatsAppData = in.readByte() != 0;
    }

    /**
     * The Parcelable mechanism rebuilds objects through this static CREATOR, which just delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<GalleryOutParams> CREATOR = new Parcelable.Creator<GalleryOutParams>() {
        @Override
        public GalleryOutParams createFromParcel(Parcel source) {
            return new GalleryOutParams(source);
        }

        @Override
        public GalleryOutParams[] newArray(int size) {
            return new GalleryOutParams[size];
        }
    };
}
