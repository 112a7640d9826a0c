/*
 * Fixed lowercase extension lists for each media kind. Each getter returns a new clone, so a
 * caller that edits its array never changes the lists shared with later callers.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

/**
 * The file name extensions the explorer lists for each media type (compared ignoring case).
 */
public class MediaExtensions {

    private static final String[] AUDIO = {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr", "wma", "mid", "opus"};
    private static final String[] PHOTO = {"jpg", "jpeg", "png", "bmp", "gif", "webp", "heic"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v", "flv", "wmv", "ts", "mpg", "mpeg"};

    public static String[] getAudioExtensions() {
        return AUDIO.clone();
    }

    public static String[] getPhotoExtensions() {
        return PHOTO.clone();
    }

    public static String[] getVideoExtensions() {
        return VIDEO.clone();
    }
}
