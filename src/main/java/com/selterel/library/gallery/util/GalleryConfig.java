/*
 * Keeps one process-wide set of two flags that say whether GIF and WebP pictures are listed. Both
 * flags start false and hold whatever was last set, for any reader of the shared instance.
 */
package com.selterel.library.gallery.util;

/**
 * Which picture formats the gallery lists besides jpg, png and bmp.
 */
public class GalleryConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final GalleryConfig INSTANCE = new GalleryConfig();

    private boolean gifSupported;
    private boolean webpSupported;

    public static GalleryConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGifSupported() {
        return gifSupported;
    }

    public void setGifSupported(boolean gifSupported) {
        this.gifSupported = gifSupported;
    }

    public boolean isWebpSupported() {
        return webpSupported;
    }

    public void setWebpSupported(boolean webpSupported) {
        this.webpSupported = webpSupported;
    }
}
