/*
 * A mutable result filled through setters; every field stays null, or 0 for the duration, until
 * set. Two getters have other names than their setters: getResultUrl returns what setFileUrl
 * stored, and getThumbPath returns what setCoverPath stored. The preview page reads the video path
 * first and falls back to the picture path.
 */
package com.dordeno.mobile.cloud.template.model;

/**
 * The result of a cloud composite, once downloaded: the video (or picture), its cover, its length
 * and the address it was fetched from.
 */
public class CompositeResult {
    private String fileUrl;
    private String videoPath;
    private String picturePath;
    private String coverPath;
    private long duration;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The server's address of the result. */
    public String getResultUrl() {
        return fileUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    /** The downloaded cover. */
    public String getThumbPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }
}
