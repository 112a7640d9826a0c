/*
 * A serializable description of one video: URLs, thumbnail, size, duration, title, description,
 * creation time, privacy state and an optional tag. Some fields can be set but only read back
 * through toString, which prints every field.
 */
package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;

public class VideoEntity implements Serializable {

    /**
     * This fixed serialVersionUID keeps previously serialized instances readable across compatible
     * field changes; altering it breaks them.
     */
    private static final long serialVersionUID = 6215094820988415992L;
    /**
     * createTime, fileShareUrl, fileUrl and thumbUrl have setters but no getters here, so toString
     * is the only way this class reads them.
     */
    private long createTime;
    private String description;
    private int duration;
    private String fileShareUrl;
    private String fileUrl;
    private int height;
    private int privateState;
    /**
     * Unlike the other fields, tag is public, so code may assign it directly as well as through
     * setTag; both paths store the same reference.
     */
    public VideoTagResponse.TagBean tag;
    private String thumbUrl;
    private String title;
    private int width;

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getPrivateState() {
        return privateState;
    }

    public VideoTagResponse.TagBean getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileShareUrl(String fileShareUrl) {
        this.fileShareUrl = fileShareUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPrivateState(int privateState) {
        this.privateState = privateState;
    }

    public void setTag(VideoTagResponse.TagBean tag) {
        this.tag = tag;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Null strings print as null, and the tag prints through TagBean.toString, which gives
        // only its name.
        return "VideoEntity{" +
                "duration=" + duration +
                ", fileUrl='" + fileUrl + '\'' +
                ", height=" + height +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", title='" + title + '\'' +
                ", width=" + width +
                ", fileShareUrl='" + fileShareUrl + '\'' +
                ", description='" + description + '\'' +
                ", createTime=" + createTime +
                ", tag=" + tag +
                ", privateState =" + privateState +
                '}';
    }
}
