/*
 * Holds one gallery item's id, name and path through BaseFile, plus type, size, duration,
 * thumbnail, face and cloth flags and modification time. setModifiedTime splits a millisecond
 * timestamp into year, month and a seconds-within-month value. compareTo orders by those three
 * fields so that newer items sort first. Identity for equals and hashCode is the id alone. A
 * static helper reads a video's duration from its metadata.
 */
package com.selterel.library.gallery.bean;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.selterel.mobile.log.AppLogger;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * @des 基础的媒体文件属性
 */

public class Media extends BaseFile implements Comparable<Media>{

    //媒体类型：图片或视频
    public  int mediaType;
    //视频时长，图片为0，单位：毫秒
    public  long duration;
    //媒体文件宽
    public  int width;
    //媒体件高
    public  int height;
    //缩略图的地址
    public String thumbnailPath;

    /**
     * Both flags start true and change only through their setters; isHaveCloth and setHaveCloth
     * read and write isSegCloth.
     */
    private boolean isHaveFace = true;
    private boolean isSegCloth = true;

    /**
     * Raw timestamp in milliseconds; the three fields below are derived from it by setModifiedTime
     * or passed in directly.
     */
    public long modified;
    public int modifiedYear;
    public int modifiedMonth;
    /**
     * Seconds counted from the start of the month: day times 86400 plus hours, minutes and
     * seconds.
     */
    public long modifiedOther;

    private boolean isBadFile;


    public Media(int id, String name, String path, int mediaType) {
        super(id, name, path);
        this.mediaType = mediaType;
    }

    /**
     * Takes the date parts as given instead of deriving them, so callers must keep them consistent
     * with modified.
     */
    public Media(int id, String name, String path,  int mediaType,long modified, int modifiedYear, int modifiedMonth) {
        super(id, name, path);
        this.mediaType = mediaType;
        this.modified = modified;
        this.modifiedYear = modifiedYear;
        this.modifiedMonth = modifiedMonth;
    }

    /**
     * Derives modifiedYear, modifiedMonth and modifiedOther from modifiedTime.
     */
    public Media(int id, String name, String path, long duration, int mediaType, int width, int height,long modifiedTime) {
        super(id, name, path);
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        setModifiedTime(modifiedTime);
    }

    /**
     * Copies id, name, type and date fields onto a new path; duration, width, height, thumbnail
     * and the flags are not copied and keep their defaults.
     */
    public Media(Media other,String newPath){
        super(other.id, other.name, newPath);
        this.mediaType = other.mediaType;
        this.modified = other.modified;
        this.modifiedYear = other.modifiedYear;
        this.modifiedMonth = other.modifiedMonth;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public Media setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public Media setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isBadFile() {
        return isBadFile;
    }

    public void setBadFile(boolean badFile) {
        isBadFile = badFile;
    }

    public boolean isHaveFace() {
        return isHaveFace;
    }

    public void setHaveFace(boolean haveFace) {
        isHaveFace = haveFace;
    }

    public boolean isHaveCloth() {
        return isSegCloth;
    }

    public void setHaveCloth(boolean haveCloth) {
        isSegCloth = haveCloth;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModify() {
        return modified;
    }

    public void setModifiedTime(long time) {
        // The raw value is stored before parsing, so a parse failure leaves modified updated but
        // the derived fields unchanged.
        modified = time;
        try {
            String timeStr = "yyyy-MM-dd-HH-mm-ss";
            SimpleDateFormat sdf = new SimpleDateFormat(timeStr);//转化格式
            // SimpleDateFormat uses the default time zone, so the derived fields follow local
            // time.
            String timeData = sdf.format(new Date(modified));
            String[] moudules = timeData.split("-");

            modifiedYear = Integer.parseInt(moudules[0]);
            modifiedMonth = Integer.parseInt(moudules[1]);

            // Example: day 2 at 03:04:05 gives 2*86400 + 3*3600 + 4*60 + 5 = 183845.
            modifiedOther = Integer.parseInt(moudules[2]) * 24 * 60 * 60 + Integer.parseInt(moudules[3]) * 60 * 60 + Integer.parseInt(moudules[4]) * 60 + Integer.parseInt(moudules[5]);

        } catch (Exception e) {
            AppLogger.error("Media", "modified: 转化异常");
        }
    }

    public static long getMediaDuration(Context context, String videoUrl) throws IOException {
        MediaMetadataRetriever  mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(context, Uri.parse(videoUrl));
        // The metadata value is a millisecond count as text, parsed here before the retriever is
        // released.
        long duration =Long.parseLong( mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mediaMetadataRetriever.release();
        return duration;
    }


    @Override
    public String toString() {
        return "Media{" +
                "mediaType=" + mediaType +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Media)) return false;

        Media media = (Media) o;

        // Only id counts, so items with different paths or names but the same id are equal; all
        // blanks built with id -1 are equal to each other.
        return id == media.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(Media media) {
        // This item sorts after a null argument.
        if (media == null) {
            return 1;
        }

        // A larger year, then month, then modifiedOther returns -1, so a sort in natural order
        // puts newer items first; ties on all three return 0.
        if (modifiedYear < media.modifiedYear) {
            return 1;
        } else if (modifiedYear > media.modifiedYear) {
            return -1;
        } else {
            if (modifiedMonth < media.modifiedMonth) {
                return 1;
            } else if (modifiedMonth > media.modifiedMonth) {
                return -1;
            } else {
                if (modifiedOther < media.modifiedOther) {
                    return 1;
                } else if (modifiedOther > media.modifiedOther) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
