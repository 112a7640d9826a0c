/*
 * Serializable holder for one hashtag entry with its type and video count, each behind plain
 * getters and setters. hashTag and hashtag are separate fields with separate accessors, so setting
 * one leaves the other unchanged.
 */
package com.lorlavia.mobile.tools.service.upload;

import java.io.Serializable;

public class HashTagBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 6232902759033093173L;

    //hashtag信息
    public String hashTag;
    //hashtag类型
    public int tagType = 0;
    //hashTag对应的video数目
    public String videoCount;

    //hashtag信息
    public String hashtag;

    public String getHashTag() {
        return hashTag;
    }

    public String getHashtag() {
        return hashtag;
    }

    public int getTagType() {
        return tagType;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
