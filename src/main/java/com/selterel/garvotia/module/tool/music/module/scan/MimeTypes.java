/*
 * MediaStore mime type lists for each media kind, with common alternative spellings such as
 * image/jpg and audio/mp3 listed beside the standard ones. A record matches whichever spelling it
 * carries. The getters return clones, so editing a returned array leaves these lists unchanged for
 * other callers.
 */
package com.selterel.garvotia.module.tool.music.module.scan;

/**
 * The MediaStore mime types that the media scan looks for, by kind (ScanHelper.buildTypeFilter).
 */
public class MimeTypes {

    public static final String[] PHOTO = {
            "image/jpeg", "image/jpg", "image/png", "image/gif", "image/bmp", "image/webp", "image/heic", "image/heif"
    };

    public static final String[] VIDEO = {
            "video/mp4", "video/3gpp", "video/3gpp2", "video/quicktime", "video/x-matroska", "video/webm",
            "video/avi", "video/x-msvideo", "video/mpeg", "video/x-ms-wmv", "video/x-flv"
    };

    public static final String[] AUDIO = {
            "audio/mpeg", "audio/mp3", "audio/mp4", "audio/x-m4a", "audio/m4a", "audio/aac", "audio/aac-adts",
            "audio/wav", "audio/x-wav", "audio/ogg", "audio/flac", "audio/x-flac", "audio/amr", "audio/3gpp",
            "audio/x-ms-wma", "audio/midi", "audio/mpeg3", "audio/x-mpeg"
    };

    public static String[] getPhotoMimeTypes() {
        return PHOTO.clone();
    }

    public static String[] getVideoMimeTypes() {
        return VIDEO.clone();
    }

    public static String[] getAudioMimeTypes() {
        return AUDIO.clone();
    }
}
