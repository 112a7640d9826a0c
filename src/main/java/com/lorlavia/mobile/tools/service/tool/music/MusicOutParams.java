/*
 * Carries a chosen music clip through a Parcel: file path, start position, length and lyric path.
 * The Parcel order follows the constructor's arguments, not the field declarations: start
 * position, length, file path, then lyric path.
 */
package com.lorlavia.mobile.tools.service.tool.music;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicOutParams implements Parcelable {

    public String mMusicFilePath;
    public int mMusicStartPos;
    public int mMusicLength;
    public String lyricPath;

    /**
     * Arguments come in a different order from the fields. For example, new MusicOutParams(1000,
     * 5000, path, lyric) sets mMusicStartPos to 1000 and mMusicLength to 5000.
     */
    public MusicOutParams(int mMusicStartPos, int musicLength, String musicFilePath, String lyricPath) {
        this.mMusicStartPos = mMusicStartPos;
        this.mMusicLength = musicLength;
        this.mMusicFilePath = musicFilePath;
        this.lyricPath = lyricPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints come first, so the Parcel constructor reads them before the two strings, in
        // this exact order.
        dest.writeInt(this.mMusicStartPos);
        dest.writeInt(this.mMusicLength);
        dest.writeString(this.mMusicFilePath);
        dest.writeString(this.lyricPath);
    }

    public MusicOutParams(Parcel in) {
        this.mMusicStartPos = in.readInt();
        this.mMusicLength = in.readInt();
        this.mMusicFilePath = in.readString();
        this.lyricPath = in.readString();
    }

    public static final Creator<MusicOutParams> CREATOR = new Creator<MusicOutParams>() {
        @Override
        public MusicOutParams createFromParcel(Parcel source) {
            return new MusicOutParams(source);
        }

        @Override
        public MusicOutParams[] newArray(int size) {
            return new MusicOutParams[size];
        }
    };
}
