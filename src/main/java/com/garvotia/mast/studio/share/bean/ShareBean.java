/*
 * Plain holder: the constructor copies its four arguments into public fields without checks, so
 * nulls pass through and the fields can change later.
 */
package com.garvotia.mast.studio.share.bean;

/**
 * What one share sends: a text, a media file or URL (".mp4" is sent as a video, anything else
 * as an image), a link, and how it is sent (0 image, 2 text directly, 3 text, else video).
 */
public class ShareBean {
    public String desc;
    public String mediaUrl;
    public String linkUrl;
    public int shareType;

    public ShareBean(String desc, String mediaUrl, String linkUrl, int shareType) {
        this.desc = desc;
        this.mediaUrl = mediaUrl;
        this.linkUrl = linkUrl;
        this.shareType = shareType;
    }
}
