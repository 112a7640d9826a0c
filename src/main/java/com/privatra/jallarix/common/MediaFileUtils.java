/*
 * Classifies a path by the text after its last dot, checking the audio, then video, then image
 * sets. The is… helpers compare a returned kind with one constant.
 */
package com.privatra.jallarix.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media kind of a file from its extension: FILE_TYPE_AUDIO, FILE_TYPE_VIDEO, FILE_TYPE_IMAGE or
 * 0 when unknown.
 */
public class MediaFileUtils {
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;

    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma", "mid", "midi"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "3gp", "3gpp", "mov", "mkv", "webm", "avi", "m4v", "ts", "flv", "wmv"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));

    public static int getFileType(String path) {
        // No dot at all means no extension, so the kind is 0.
        if (path == null || path.lastIndexOf('.') < 0) {
            return 0;
        }
        // Locale.US keeps lower-casing the same under every device locale; e.g. "/sdcard/Clip.MP4"
        // gives "mp4" and FILE_TYPE_VIDEO. A trailing dot gives "", and a dot only in a folder
        // name, as in "a.b/c", gives "b/c"; both map to 0.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return AUDIO.contains(ext) ? FILE_TYPE_AUDIO : VIDEO.contains(ext) ? FILE_TYPE_VIDEO : IMAGE.contains(ext) ? FILE_TYPE_IMAGE : 0;
    }

    public static boolean isAudioFileType(int type) {
        return type == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int type) {
        return type == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int type) {
        return type == FILE_TYPE_IMAGE;
    }
}
