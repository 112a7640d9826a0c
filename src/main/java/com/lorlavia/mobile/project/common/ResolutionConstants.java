/*
 * SD is 640 x 480 and HD is 1280 x 720; the preview pair aliases SD, and ProjectSettings sizes
 * previews from these.
 */
package com.lorlavia.mobile.project.common;

public class ResolutionConstants {
    // 标清
    public static final int SD_WIDTH = 640;
    public static final int SD_HEIGHT = 480;

    // 高清
    public static final int HD_WIDTH = 1280;
    public static final int HD_HEIGHT = 720;

    public static final int PREVIEW_WIDTH = SD_WIDTH;
    public static final int PREVIEW_HEIGHT = SD_HEIGHT;
}
