/*
 * Maps file extensions to integer media type codes and MIME types, and classifies paths as image
 * or video. A static block fills FORMAT_MAP through registerFormat with upper-case extensions
 * without the dot. getMediaType resolves content URIs through CompositeFileUtils, upper-cases the
 * text after the last dot and looks it up. Codes are grouped by hundreds (audio 1–8, MIDI 101–103,
 * video 201–211, images 301–305, playlists 401–403), and isImageType and isVideoType test those
 * bands.
 */
package com.dordeno.mobile.engine.composite.local.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class MediaTypeUtils {
    /**
     * Pairs a type code with a MIME type; its fields are public and mutable, so changing an
     * instance held in FORMAT_MAP changes what later lookups return.
     */
    public static class MediaFormat {
        public MediaFormat(int type, String mimeType) {
            super();
            this.type = type;
            this.mimeType = mimeType;
        }

        public static int typeOf(MediaFormat info) {
            return info.type;
        }

        public int getType() {
            return type;
        }

        public String getMimeType() {
            return mimeType;
        }

        public int type;
        public String mimeType;
    }

    ////////////////////////////////////////////////
    //  missing and unknown file types
    ////////////////////////////////////////////////
    public static final int TYPE_UNKNOWN = 0;

    ////////////////////////////////////////////////
    //  audio types
    ////////////////////////////////////////////////
    public static final int TYPE_MP3 = 1;
    public static final int TYPE_M4A = 2;
    public static final int TYPE_WAV = 3;
    public static final int TYPE_AMR = 4;
    public static final int TYPE_AWB = 5;
    public static final int TYPE_WMA = 6;
    public static final int TYPE_OGG = 7;
    public static final int TYPE_AAC = 8;

    ////////////////////////////////////////////////
    //  MIDI types
    ////////////////////////////////////////////////
    public static final int TYPE_MIDI = 101;
    public static final int TYPE_SMF = 102;
    public static final int TYPE_IMY = 103;

    ////////////////////////////////////////////////
    //  video types
    ////////////////////////////////////////////////
    public static final int TYPE_MP4 = 201;
    public static final int TYPE_M4V = 202;
    public static final int TYPE_3GP = 203;
    public static final int TYPE_3G2 = 204;
    public static final int TYPE_WMV = 205;
    public static final int TYPE_SKM = 206;
    public static final int TYPE_K3G = 207;
    public static final int TYPE_AVI = 208;
    public static final int TYPE_ASF = 209;
    public static final int TYPE_MOV = 210;
    public static final int TYPE_FLV = 211;

    /**
     * isVideoType accepts the whole band 201 through 299, so any new code up to 299 counts as
     * video without touching it.
     */
    public static final int TYPE_VIDEO_START = TYPE_MP4;
    public static final int TYPE_VIDEO_END = 299;

    ////////////////////////////////////////////////
    //  image types
    ////////////////////////////////////////////////
    public static final int TYPE_JPEG_ALT = 301;//JPEG
    public static final int TYPE_GIF = 302;
    public static final int TYPE_PNG = 303;
    public static final int TYPE_BMP = 304;
    public static final int TYPE_WBMP = 305;
    /**
     * With TYPE_IMAGE_START this bounds the image band, 301 through 399.
     */
    public static final int TYPE_IMAGE_MAX = 399;

    public static final int TYPE_IMAGE_START = TYPE_JPEG_ALT;

    ////////////////////////////////////////////////
    //  playlist types
    ////////////////////////////////////////////////
    public static final int TYPE_PLAYLIST_M3U = 401;
    public static final int TYPE_PLAYLIST_PLS = 402;
    public static final int TYPE_PLAYLIST_WPL = 403;

    /**
     * Keys must be upper case without the dot, because getMediaType upper-cases the extension
     * before lookup; a lower-case key is never found.
     */
    public static HashMap<String, MediaFormat> FORMAT_MAP = new HashMap<>();

    /**
     * Registering an extension again replaces the earlier entry.
     */
    public static void registerFormat(String extension, int type, String mimeType) {
        MediaFormat format = new MediaFormat(type, mimeType);
        FORMAT_MAP.put(extension, format);
    }

    static {
        // audio
        registerFormat("MP3", TYPE_MP3, "audio/mpeg");

        registerFormat("M4A", TYPE_M4A, "audio/mp4");
        // This overwrites the previous line's entry, so M4A ends up with "audio/3gpp"; its type
        // stays TYPE_M4A.
        registerFormat("M4A", TYPE_M4A, "audio/3gpp");
        registerFormat("WAV", TYPE_WAV, "audio/x-wav");

        registerFormat("AMR", TYPE_AMR, "audio/amr");
        registerFormat("AWB", TYPE_AWB, "audio/amr-wb");
        registerFormat("WMA", TYPE_WMA, "audio/x-ms-wma");
        registerFormat("OGG", TYPE_OGG, "application/ogg");
        registerFormat("OGA", TYPE_OGG, "application/ogg");
        registerFormat("AAC", TYPE_AAC, "audio/aac");
        // MIDI
        registerFormat("MID", TYPE_MIDI, "audio/midi");
        registerFormat("MIDI", TYPE_MIDI, "audio/midi");
        registerFormat("XMF", TYPE_MIDI, "audio/midi");
        registerFormat("RTTTL", TYPE_MIDI, "audio/midi");
        registerFormat("SMF", TYPE_SMF, "audio/sp-midi");
        registerFormat("IMY", TYPE_IMY, "audio/imelody");
        registerFormat("RTX", TYPE_MIDI, "audio/midi");
        registerFormat("OTA", TYPE_MIDI, "audio/midi");

        // video
        registerFormat("MP4", TYPE_MP4, "video/mp4");
        registerFormat("M4V", TYPE_M4V, "video/mp4");
        registerFormat("3GP", TYPE_3GP, "video/3gpp");
        registerFormat("3GPP", TYPE_3GP, "video/3gpp");
        registerFormat("3G2", TYPE_3G2, "video/3gpp2");
        registerFormat("3GPP2", TYPE_3G2, "video/3gpp2");

        registerFormat("WMV", TYPE_WMV, "video/x-ms-wmv");
        registerFormat("SKM", TYPE_SKM, "video/skm");
        registerFormat("K3G", TYPE_K3G, "video/k3g");

        registerFormat("AVI", TYPE_AVI, "video/avi");
        registerFormat("ASF", TYPE_ASF, "video/asf");
        // MOV and FLV keep their own type codes but share the MIME type "video/mp4".
        registerFormat("MOV", TYPE_MOV, "video/mp4");
        registerFormat("FLV", TYPE_FLV, "video/mp4");

        // images
        registerFormat("JPG", TYPE_JPEG_ALT, "image/jpeg");
        registerFormat("JPEG", TYPE_JPEG_ALT, "image/jpeg");
        registerFormat("GIF", TYPE_GIF, "image/gif");
        registerFormat("PNG", TYPE_PNG, "image/png");
        registerFormat("BMP", TYPE_BMP, "image/x-ms-bmp");
        registerFormat("WBMP", TYPE_WBMP, "image/vnd.wap.wbmp");

        // playlist
        registerFormat("M3U", TYPE_PLAYLIST_M3U, "audio/x-mpegurl");
        registerFormat("PLS", TYPE_PLAYLIST_PLS, "audio/x-scpls");
        registerFormat("WPL", TYPE_PLAYLIST_WPL, "application/vnd.ms-wpl");
    }

    /**
     * "/sdcard/Clip.Mp4" gives "MP4" and 201; "/a/b." and "/a/b" give TYPE_UNKNOWN. The last dot
     * is sought in the whole path, so "/v1.2/file" looks up "2/FILE", which is not registered.
     */
    public static int getMediaType(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return TYPE_UNKNOWN;

        filePath = CompositeFileUtils.resolveLocalPath(filePath);
        int lastDot = filePath.lastIndexOf(".");
        if (lastDot < 0 || lastDot == filePath.length() - 1)
            return TYPE_UNKNOWN;

        String format = filePath.substring(lastDot + 1).toUpperCase(Locale.US);
        MediaFormat mediaFormat = FORMAT_MAP.get(format);
        if (null == mediaFormat)
            return TYPE_UNKNOWN;

        return MediaFormat.typeOf(mediaFormat);
    }

    public static boolean isGifFile(String filePath) {
        return getMediaType(filePath) == TYPE_GIF;
    }

    /**
     * 是否是图片文件
     *
     * @param filePath 文件绝对路径
     */
    public static boolean isImageFile(String filePath) {
        // GIF's code 302 lies in the image band, so GIF files also count as images.
        return isImageType(getMediaType(filePath));
    }

    public static boolean isVideoFile(String filePath) {
        return isVideoType(getMediaType(filePath));
    }

    public static boolean isImageType(int type) {
        return type >= TYPE_IMAGE_START && type <= TYPE_IMAGE_MAX;
    }

    /**
     * Audio, MIDI and playlist codes fall outside both bands, so such files are neither image nor
     * video.
     */
    public static boolean isVideoType(int type) {
        return type >= TYPE_VIDEO_START && type <= TYPE_VIDEO_END;
    }
}
