/*
 * Classifies a path by its file extension. The extension is taken from the last path segment,
 * lower-cased with Locale.US, and compared exactly against fixed lists. The getFileType codes feed
 * isImageFileType, isVideoType and isRangeIndependent, with GIF counted as a picture. Suffix
 * helpers accept the dot or leave it out. normalizePath removes a file scheme prefix.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File names, suffixes and media types of the paths the VVC SDK handles.
 */
public class PathUtils {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_AUDIO = 4;
    public static final String VVC_SUFFIX = ".vvc";
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "webp", "bmp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mov", "m4v", "avi", "mkv", "webm", "ts"};
    private static final String[] AUDIO = {"mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"};
    /** Formats the engine does not open. */
    private static final String[] UNSUPPORTED = {"heic", "heif", "svg"};

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no separator, lastIndexOf gives -1, and adding 1 makes the whole path the name:
        // "b.mp4" stays "b.mp4", while "a/b.mp4" gives "b.mp4".
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** The extension without the dot, lower case ("" when there is none). */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // "Clip.MP4" gives "mp4". A name whose only dot comes first, like ".nomedia", gives
        // "nomedia", unlike FileUtil.getBaseName. Locale.US keeps the lower-casing the same on
        // every device locale.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The suffix with its dot, lower case (".mp4"). */
    public static String getSuffix(String path) {
        String ext = getFileExtension(path);
        // "a/b.MP4" gives ".mp4", and a name with no extension gives "".
        return ext.isEmpty() ? "" : "." + ext;
    }

    private static boolean in(String ext, String[] list) {
        for (String s : list) {
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static int getFileType(String path) {
        String ext = getFileExtension(path);
        // gif is tested first and is in none of the lists, so it gets its own type, which
        // isImageFileType then counts as a picture.
        if ("gif".equals(ext)) {
            return TYPE_GIF;
        }
        if (in(ext, IMAGE)) {
            return TYPE_IMAGE;
        }
        if (in(ext, VIDEO)) {
            return TYPE_VIDEO;
        }
        if (in(ext, AUDIO)) {
            return TYPE_AUDIO;
        }
        // Also returned for names with no extension and for the formats in UNSUPPORTED.
        return TYPE_UNKNOWN;
    }

    public static boolean isImageFileType(int type) {
        return type == TYPE_IMAGE || type == TYPE_GIF;
    }

    public static boolean isImageType(int type) {
        return isImageFileType(type);
    }

    public static boolean isVideoType(int type) {
        return type == TYPE_VIDEO;
    }

    /** Pictures have no time range of their own. */
    public static boolean isRangeIndependent(int type) {
        return isImageFileType(type);
    }

    public static boolean isGifFile(String path) {
        return getFileType(path) == TYPE_GIF;
    }

    /** extension: without the dot. */
    public static boolean isVideoExtension(String extension) {
        // The extension is lower-cased here, so "MP4" matches.
        return extension != null && in(extension.toLowerCase(Locale.US), VIDEO);
    }

    /** suffix: with or without the dot. */
    public static boolean isVideoSuffix(String suffix) {
        if (suffix == null) {
            return false;
        }
        // ".MP4" loses its dot, becomes "mp4" and matches.
        return isVideoExtension(suffix.startsWith(".") ? suffix.substring(1) : suffix);
    }

    public static boolean isVvcFile(String fileName) {
        // The check ignores case: "Demo.VVC" counts.
        return fileName != null && fileName.toLowerCase(Locale.US).endsWith(VVC_SUFFIX);
    }

    public static boolean isUnsupportedPath(String path) {
        return in(getFileExtension(path), UNSUPPORTED);
    }

    /** A file on this device (not a URL, content URI or asset). */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return !path.contains("://") || path.startsWith("file://");
    }

    /** Drops a file:// scheme and repeated separators. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
        return p.replaceAll("/{2,}", "/");
    }
}
