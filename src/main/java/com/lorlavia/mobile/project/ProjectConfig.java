package com.lorlavia.mobile.project;

/**
 * Fixed settings of the project layer.
 */
public class ProjectConfig {
    /** Fade in and out of slide shows, in ms. */
    public static final int FADE_DURATION = 500;
    /** Screen density the template thumbnails are made for. */
    public static float DENSITY = 2.0f;
    /** Whether the device exports HD video; set once the engine has answered. */
    public static boolean hdSupported = false;
}
