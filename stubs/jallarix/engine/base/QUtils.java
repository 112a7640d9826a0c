/*
 * Answers the engine's media and device queries from Android platform calls and fixed numbers
 * instead of a native engine, ignoring the engine argument throughout. getVideoInfo fills a
 * QVideoInfo: pictures, chosen by extension, get only their bounds from BitmapFactory, while other
 * files go through MediaMetadataRetriever, where unreadable metadata leaves zeros and audioFormat
 * picks the sound code from the MIME type or extension. Several queries give fixed answers: a GOP
 * time of 1000, the HD mask 2|4, decoder and encoder support up to 1920 by 1088 pixels, and a
 * storyboard fps equal to the default passed in. When a target size is given, preprocessImg crops
 * around the face region's centre (or the picture's) at the target aspect ratio and scales to that
 * size, then writes PNG or JPEG at quality 95 according to the output name.
 */
package jallarix.engine.base;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QUtils {
    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    /** Reads size and durations of a media file; null when the file is missing or unreadable. */
    public static QVideoInfo getVideoInfo(QEngine engine, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        QVideoInfo info = new QVideoInfo();
        if (isImage(path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            info.set(QVideoInfo.FILE_FORMAT, 2);
            info.set(QVideoInfo.WIDTH, Math.max(opts.outWidth, 0));
            info.set(QVideoInfo.HEIGHT, Math.max(opts.outHeight, 0));
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) || width > 0;
            boolean hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)) || !hasVideo;
            info.set(QVideoInfo.FILE_FORMAT, 1);
            info.set(QVideoInfo.AUDIO_FORMAT, hasAudio ? audioFormat(path, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)) : 0);
            info.set(QVideoInfo.WIDTH, width);
            info.set(QVideoInfo.HEIGHT, height);
            info.set(QVideoInfo.VIDEO_DURATION, hasVideo ? duration : 0);
            info.set(QVideoInfo.AUDIO_DURATION, hasAudio ? duration : 0);
            info.set(QVideoInfo.AUDIO_DURATION_2, hasAudio ? duration : 0);
            info.set(QVideoInfo.DURATION, duration);
            info.set(QVideoInfo.ROTATION, parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            info.set(QVideoInfo.HAS_AUDIO, hasAudio ? 1 : 0);
        } catch (Exception e) {
            // metadata the platform cannot read leaves the zero values
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /** The audio format code of a file with sound, from its type (else its name's extension). */
    static int audioFormat(String path, String mime) {
        String type = mime == null ? "" : mime.toLowerCase();
        String lower = path.toLowerCase();
        if (type.equals("audio/mpeg") || lower.endsWith(".mp3")) {
            return 4;
        }
        if (type.equals("audio/mp4") || type.equals("audio/aac") || type.equals("audio/x-m4a") || type.startsWith("video/")
                || lower.endsWith(".m4a") || lower.endsWith(".aac") || lower.endsWith(".mp4") || lower.endsWith(".3gp")
                || lower.endsWith(".mov")) {
            return 6;
        }
        return 14;
    }

    static boolean isImage(String path) {
        String lower = path.toLowerCase();
        for (String ext : IMAGE_EXT) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 when the engine can edit the file, otherwise an error code. */
    public static int isFileEditable(QEngine engine, String path, int flag) {
        return path != null && new File(path).isFile() ? 0 : 2;
    }

    public static int GetGopTime(QEngine engine, String path) {
        return 1000;
    }

    public static long GetProjectVersion(String path) {
        return path != null && new File(path).isFile() ? 1 : 0;
    }

    /** Bit mask of the HD levels the device supports; the stand-in reports 720p and 1080p. */
    public static int IsSupportHD(QEngine engine) {
        return 2 | 4;
    }

    public static int QueryHWDecCap(QEngine engine, int codec, int width, int height, boolean secure) {
        return width * height <= 1920 * 1088 ? 1 : 0;
    }

    public static boolean QueryHWEncCap(QEngine engine, int codec, int width, int height) {
        return width * height <= 1920 * 1088;
    }

    public static QVideoImportFormat TransformVImportFormat(int format) {
        QVideoImportFormat f = new QVideoImportFormat();
        f.mFormat = format;
        f.mWidth = format == 2 ? 1920 : 1280;
        f.mHeight = format == 2 ? 1080 : 720;
        return f;
    }

    public static long caculateVideoBitrate(QEngine engine, int encodeMode, int fps, int width, int height, int extMode, int enType, int decoderType) {
        return (long) width * height * Math.max(fps, 1) * 3 / 10 * (extMode == 1 ? 2 : 1);
    }

    public static int calStoryboardFps(QStoryboard storyboard, int defaultFps) {
        return defaultFps;
    }

    /** Source position for a clip position at the given speed (scale), or back. */
    public static int convertPosition(int position, float scale, boolean toSource) {
        if (scale <= 0) {
            return position;
        }
        return toSource ? Math.round(position * scale) : Math.round(position / scale);
    }

    public static int geGPURender(byte[] buffer, int[] length) {
        byte[] name = android.os.Build.HARDWARE.getBytes();
        int n = Math.min(name.length, buffer.length);
        System.arraycopy(name, 0, buffer, 0, n);
        length[0] = n;
        return 0;
    }

    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String path, QSize size) {
        QStyle.QAnimatedFrameTemplateInfo info = new QStyle.QAnimatedFrameTemplateInfo();
        if (size != null) {
            info.defaultRegion = new jallarix.utils.QRect(0, 0, size.mWidth, size.mHeight);
        }
        return info;
    }

    /** Reads the codec capability cache; the stand-in has none and reports an error. */
    public static int getHWCodecCap(String path, int[] decResult, boolean[] encs, int[] importFormat, byte[] gpu, int[] gpuLength, boolean[] maxSizes) {
        return path != null && new File(path).isFile() ? 0 : 1;
    }

    /** 0: landscape, 1: portrait, 2: square. */
    public static int getLayoutMode(int width, int height) {
        if (width == height) {
            return 2;
        }
        return width > height ? 0 : 1;
    }

    /**
     * Aligns a picture for a template: cuts the face region (geo) out, grown to the target's aspect
     * ratio, and scales it to the target size; with no target size the picture is kept as it is.
     */
    public static int preprocessImg(QEngine engine, String inputPath, String outputPath, PreprocessArgs args) {
        android.graphics.Bitmap src = BitmapFactory.decodeFile(inputPath);
        if (src == null || outputPath == null) {
            return 2;
        }
        android.graphics.Bitmap out = src;
        if (args != null && args.targetWidth > 0 && args.targetHeight > 0) {
            int w = src.getWidth();
            int h = src.getHeight();
            float aspect = args.targetWidth / (float) args.targetHeight;
            int cw = Math.min(w, Math.round(h * aspect));
            int ch = Math.min(h, Math.round(cw / aspect));
            int cx = args.geo != null && args.geo.width > 0 ? args.geo.x + args.geo.width / 2 : w / 2;
            int cy = args.geo != null && args.geo.height > 0 ? args.geo.y + args.geo.height / 2 : h / 2;
            int left = Math.max(0, Math.min(w - cw, cx - cw / 2));
            int top = Math.max(0, Math.min(h - ch, cy - ch / 2));
            out = android.graphics.Bitmap.createScaledBitmap(android.graphics.Bitmap.createBitmap(src, left, top, cw, ch),
                    args.targetWidth, args.targetHeight, true);
        }
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(outputPath)) {
            boolean png = outputPath.toLowerCase().endsWith(".png");
            out.compress(png ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 95, os);
        } catch (java.io.IOException e) {
            return 2;
        }
        return 0;
    }

    public static class QVideoImportFormat {
        public int mFormat;
        public int mWidth;
        public int mHeight;
    }

    public static class Geo {
        public int x;
        public int y;
        public int width;
        public int height;
        public int headWidth;
        public QPoint jaw = new QPoint();
    }

    public static class PreprocessArgs {
        public int type;
        public int targetWidth;
        public int targetHeight;
        public int targetHeadSize;
        public Geo geo = new Geo();
        public QPoint anchor = new QPoint();
    }
}
