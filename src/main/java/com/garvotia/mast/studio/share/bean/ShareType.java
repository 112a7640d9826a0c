/*
 * Lists integer codes 0 to 3 for sharing image, video, link or text content.
 */
package com.garvotia.mast.studio.share.bean;


public final class ShareType {
    public static final int SHARE_TYPE_IMAGE = 0;
    public static final int SHARE_TYPE_VIDEO = 1;
    public static final int SHARE_TYPE_LINK = 2;
    public static final int SHARE_TYPE_TEXT = 3;
}
