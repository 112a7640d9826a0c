/*
 * Thumbnail dimensions and image/video type codes, matching MediaStoreHelper's TYPE_IMAGE and
 * TYPE_VIDEO values.
 */
package com.lorlavia.mobile.project.project;

public class MediaConstants {
    public static final int THUMB_WIDTH = 80;
    public static final int THUMB_HEIGHT = 80;
    public static final int THUMB_MAX_SIZE = 120;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;
}
