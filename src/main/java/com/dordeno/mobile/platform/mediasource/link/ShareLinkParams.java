/*
 * A plain holder filled by restoreFromReferer, or by callers of createShareLink, which reads
 * appName and domain only for the link itself.
 */
package com.dordeno.mobile.platform.mediasource.link;

/**
 * What a share link carries to the app it installs: the app and link domain, the campaign, ad set
 * and ad, and extra (a JSON text with the todo code and content to open).
 */
public class ShareLinkParams {
    public String appName;
    public String domain;
    public String campaign;
    public String adset;
    public String ad;
    public String extra;
    /** The media source the link names; "share" for a share link. */
    public String mediaSource;

    /**
     * True only when media_source was exactly "share"; a null or any other value gives false.
     */
    public boolean isShareModel() {
        return MediaSourceShareLink.SHARE_SOURCE.equals(mediaSource);
    }
}
