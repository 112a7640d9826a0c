/*
 * Collects static helpers around the editing engine: converting engine ranges, opening session
 * streams, building display contexts centered in a render area, grabbing clip thumbnails, rounding
 * sizes, and formatting times. The thumbnail helpers share one sequence: cap the size with
 * computeLimitedSize, call createThumbnailManager, fill a QBitmap with getThumbnail or
 * getKeyframe, destroy the manager, then return the QBitmap or an Android copy. Engine calls
 * report 0 for success, and any other value is passed back or turned into null. No mutable state
 * is kept here; only app preferences and constants are read.
 */
package com.lorlavia.mobile.project.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewParent;

import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.CommonConfig;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.mediarecorder.engine.PerfBenchmark;
import com.lorlavia.mobile.project.R;
import com.lorlavia.mobile.project.ProjectConstants;
import com.selterel.mobile.log.AppLogger;

import java.util.Locale;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * 公用类 提供项目内通用常量，方法等
 *
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class RangeConverter {
    public static final String LOG_TAG = "Utils_LOG";
    /**
     * Pixel budget of 409,600 (640 by 640) that computeLimitedSize keeps thumbnail sizes within.
     */
    public static final int MAX_PIXEL_COUNT = 640 * 640;
    /**
     * The broadcast action, extra key and value that pauseMusicPlayback sends to ask music players
     * to pause.
     */
    public static final String MUSIC_SERVICE_COMMAND_ACTION = "com.android.music.musicservicecommand";
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_PAUSE = "pause";

    /**
     * Element 0 of the engine range is read as the start and element 1 as the length; a null range
     * gives null.
     */
    public static Range toRange(QRange rawRange) {
        if (rawRange != null) {
            int offset = rawRange.get(0);
            int length = rawRange.get(1);
            return new Range(offset, length);
        }
        return null;
    }

    /**
     * Adds the view's own top to the top of each ancestor that is a View; a null view gives 0. A
     * view at top 40, inside a parent at top 100, inside a root at top 0, yields 140.
     */
    public static int getAbsoluteTop(View view) {
        if (view != null) {
            int top = view.getTop();
            // The walk ends at the first parent that is not a View, so the cast never sees the
            // non-View holder at the root.
            while (view.getParent() != null && (view.getParent() instanceof View)) {
                view = (View) view.getParent();
                top += view.getTop();
            }
            return top;
        } else {
            return 0;
        }
    }

    /**
     * Pauses other audio in two ways: it broadcasts a pause command to music players that listen
     * for it, then requests transient audio focus on the music stream. A null context does
     * nothing.
     */
    public static void pauseMusicPlayback(Context context) {
        if (context != null) {
            Intent intent = new Intent(MUSIC_SERVICE_COMMAND_ACTION);
            intent.putExtra(EXTRA_COMMAND, COMMAND_PAUSE);
            context.sendBroadcast(intent);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                try {
                    // With a null listener no callback arrives on focus changes, and this method
                    // never abandons the focus it takes; any exception from the request is only
                    // printed.
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rounds both sides to the nearest multiple of 16 in place and returns the same object, or
     * null for null. For 720 by 1279, 720 stays and 1279 becomes (1279 + 8) / 16 * 16 = 1280.
     */
    public static MSize alignSizeTo16(MSize inputOutputSize) {
        if (inputOutputSize != null) {
            int width = inputOutputSize.width;
            int height = inputOutputSize.height;
            width = roundToMultiple(width, 16);
            height = roundToMultiple(height, 16);
            inputOutputSize.width = width;
            inputOutputSize.height = height;
        }
        return inputOutputSize;
    }

    /**
     * Rounds to the nearest multiple, with halves going up: with 16, 23 gives 16 and 24 gives 32.
     * A multiple of zero or less returns the value unchanged instead of dividing by zero.
     */
    public static int roundToMultiple(int value, int multiple) {
        if (multiple <= 0) {
            return value;
        }
        return (value + multiple / 2) / multiple * multiple;
    }

    @Deprecated
    public static synchronized void syncNoOp(boolean enable, Activity activity) {

    }

    /**
     * Opens a stream over the whole clip by rewriting its trim range to start at 0 and run for the
     * real video duration; the clip keeps that range after the call. Returns null for a null clip,
     * a clip without a trim range, or a failed open.
     */
    public static QSessionStream createClipStream(QClip clip, QDisplayContext context, int decoderUsageMode) {
        PerfBenchmark.startBenchmark("OP_Clip_Stream_Create");
        if (clip == null) {
            return null;
        }
        AppLogger.error(LOG_TAG, "createClipStream decoderType=" + decoderUsageMode);

        // clip range property
        QRange range = (QRange) clip.getProperty(QClip.PROP_TRIM_RANGE);
        if (range == null) {
            PerfBenchmark.endBenchmark("OP_Clip_Stream_Create");
            return null;
        }
        // Index 0 is the start and index 1 the length, as in toRange; the range is written back so
        // the stream sees the full length.
        range.set(0, 0);
        range.set(1, clip.getRealVideoDuration());
        clip.setProperty(QClip.PROP_TRIM_RANGE, range);
        // Opens stream type 2 with a 0 by 0 frame size; openStream takes the render target from
        // the display context.
        return openStream(2, clip, 0, 0, context, decoderUsageMode);
    }

    /**
     * Creates the clip's thumbnail manager at a size derived from the video and the capped
     * request, and returns the engine's code. Returns 2 when the clip or sizes are invalid or
     * property 12289 is missing. If the video info is absent, both sides are passed on as 0.
     */
    public static int createThumbnailManager(QClip clip, int srcWidth, int srcHeight, int thmType,
                                             boolean bSetMaxThmNum, boolean bAccurateMode) {
        if (clip == null || srcWidth <= 0 || srcHeight <= 0) {
            return 2;
        }
        // Caps the request to the pixel budget first: 1920 by 1080 becomes 640 by 360, because
        // divisor 3 is the first to bring the area to 409,600 or below.
        MSize computeSize = computeLimitedSize(srcWidth, srcHeight);
        srcWidth = computeSize.width;
        srcHeight = computeSize.height;
        Integer rotation = (Integer) clip.getProperty(12289);
        if (rotation == null) {
            return 2;
        }
        // Only when property 12289 equals 2 is the thumbnail sized from the fitted rectangle;
        // otherwise the video's own width and height are used.
        boolean svThm = (2 == rotation);
        int thumbnailWidth = 0;
        int thumbnailHeight = 0;
        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
        if (videoInfo != null) {
            Rect videoRect = new Rect(0, 0, videoInfo.get(QVideoInfo.WIDTH),
                    videoInfo.get(QVideoInfo.HEIGHT));
            // For a 1920 by 1080 video and the 640 by 360 cap the aspect ratios match, so
            // fitRectInside returns 640 by 360. The svThm case then uses min(1920, 640) by
            // min(1080, 360).
            Rect dstRect = fitRectInside(videoRect, new Rect(0, 0, srcWidth, srcHeight));
            if (svThm) {
                thumbnailWidth = Math.min(videoRect.width(), dstRect.width());
            } else {
                thumbnailWidth = videoInfo.get(QVideoInfo.WIDTH);
            }
            if (svThm) {
                thumbnailHeight = Math.min(videoRect.height(), dstRect.height());
            } else {
                thumbnailHeight = videoInfo.get(QVideoInfo.HEIGHT);
            }
            // The width goes up to a multiple of 4 here, so the roundToMultiple calls below keep
            // it as is and round only the height to the nearest multiple of 4.
            if (thumbnailWidth % 4 != 0) {
                thumbnailWidth = ((thumbnailWidth + 3) / 4) * 4;
            }
        }
        // The flag picks the engine overload; only the five-argument form receives bSetMaxThmNum.
        if (bSetMaxThmNum) {
            return clip.createThumbnailManager(roundToMultiple(thumbnailWidth, 4),
                    roundToMultiple(thumbnailHeight, 4),
                    thmType, bSetMaxThmNum, bAccurateMode);
        }
        return clip.createThumbnailManager(roundToMultiple(thumbnailWidth, 4),
                roundToMultiple(thumbnailHeight, 4),
                thmType, bAccurateMode);
    }

    /**
     * Same as createThumbnailManager, with the thumbnail type fixed at 65538.
     */
    public static int createDefaultThumbnailManager(QClip clip, int srcWidth, int srcHeight, boolean bSetMaxThmNum,
                                                    boolean bAccurateMode) {
        return createThumbnailManager(clip, srcWidth, srcHeight, 65538,
                bSetMaxThmNum, bAccurateMode);
    }

    /**
     * Fills the open parameters from the arguments and the display context: the frame size from
     * the given width and height, and the render target from the screen rectangle's width and
     * height. Resample mode and rotation are copied from the context. Returns the stream only when
     * open reports 0; a null session or context, or any other code, gives null.
     */
    public static QSessionStream openStream(int streamType, QSession session, int frameWidth, int frameHeight,
                                            QDisplayContext context, int decoderUsageMode) {
        if (session == null || context == null) {
            return null;
        }

        QSessionStream sessionStream = new QSessionStream();
        QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();
        openParam.mDecoderUsageType = decoderUsageMode;
        QSize frameSize = openParam.mFrameSize;
        frameSize.mWidth = frameWidth;
        frameSize.mHeight = frameHeight;

        QRect screenRect = context.getScreenRect();
        QSize renderTargetSize = openParam.mRenderTargetSize;
        renderTargetSize.mWidth = screenRect.right - screenRect.left;
        renderTargetSize.mHeight = screenRect.bottom - screenRect.top;
        openParam.mResampleMode = context.getResampleMode();
        openParam.mRotation = context.getRotation();

        int ret = sessionStream.open(streamType, session, openParam);
        if (ret == 0) {
            return sessionStream;
        }

        return null;
    }

    /** True at 90 and 270 degrees, where width and height swap. */
    public static boolean isRotated90(int rotation) {
        // Negative and large angles count too: -90 and 450 both give true, while 180 and 45 give
        // false.
        return Math.abs(rotation) % 180 == 90;
    }

    /**
     * Decoder mode for keyframe grabs: 4 when the pref_encode preference is on and
     * CommonConfig.HAS_JELLY_BEAN is set, otherwise 2.
     */
    public static int getDecodeMode() {
        if (AppPreferences.getInstance().getBoolean("pref_encode", false) && CommonConfig.HAS_JELLY_BEAN) {
            return 4;
        }
        return 2;
    }

    /**
     * Returns 2 without calling the engine when the clip or bitmap is null or the bitmap is
     * already recycled. Otherwise the engine fills the bitmap with the frame at the given time,
     * using the mode from getDecodeMode.
     */
    public static int getKeyframe(QClip clip, QBitmap bitmap, int currentDuration,
                                  boolean accurateMode) {
        if (clip == null || bitmap == null || bitmap.isRecycled()) {
            return 2;
        }
        return clip.getKeyframe(bitmap, currentDuration, accurateMode, getDecodeMode());
    }

    /**
     * Fills the bitmap with the clip's frame at the given time and returns the engine's code.
     * Returns 2 for a null clip or bitmap, and 1044482 when the engine throws
     * IllegalArgumentException.
     */
    public static int getThumbnail(QClip clip, QBitmap bitmap, int currentDuration,
                                   boolean accurateMode) {
        if (clip != null && bitmap != null) {
            // video info: index 5 is the duration
            QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
            // Times past the clip's end or below zero fall back to the first frame instead of
            // failing.
            if (currentDuration > videoInfo.get(5)
                    || currentDuration < 0) {
                currentDuration = 0;
            }
            try {

                int ret = clip.getThumbnail(bitmap, currentDuration, accurateMode);

                return ret;
            } catch (IllegalArgumentException e) {
                AppLogger.error(LOG_TAG, "exception:" + e.getMessage());
            }

            return 1044482;
        }
        return 2;
    }

    /**
     * Returns a QBitmap when keepBitmap is set, an Android Bitmap otherwise, or null on any
     * failure. The manager is created with bAccurateMode, while the frame grab uses accurateMode.
     */
    public static Object getThumbnailBitmap(QClip clip, int currentDuration, int srcWidth,
                                            int srcHeight, boolean accurateMode, boolean keepBitmap, int thmType,
                                            boolean bSetMaxThmNum, boolean bAccurateMode) {
        MSize computeSize = computeLimitedSize(srcWidth, srcHeight);
        srcWidth = computeSize.width;
        srcHeight = computeSize.height;
        if (clip == null) {
            return null;
        }
        // The size is already capped here, so capping again inside createThumbnailManager leaves
        // it unchanged.
        int ret = createThumbnailManager(clip, srcWidth, srcHeight, thmType, bSetMaxThmNum, bAccurateMode);
        if (ret != 0) {
            return null;
        }

        QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(srcWidth, srcHeight,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (qBitmap == null) {
            return null;
        }
        ret = getThumbnail(clip, qBitmap, currentDuration, accurateMode);
        if (ret != 0) {
            // On failure the blank bitmap is recycled and the manager destroyed before returning
            // null, so neither outlives the call.
            if (!qBitmap.isRecycled()) {
                qBitmap.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        // The manager is only needed while grabbing the frame, so it is destroyed before any copy
        // is made.
        clip.destroyThumbnailManager();
        if (keepBitmap) {
            return qBitmap;
        } else {
            // The copy is built from the QBitmap, so recycling it has to wait until after this
            // call.
            Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
            if (!qBitmap.isRecycled()) {
                qBitmap.recycle();
            }
            return bitmap;
        }
    }

    /**
     * Fits the content into the render area with SizeUtils.fitSize and centers the result; a side
     * that is not positive returns null. If fitSize gives 1080 by 608 for a 1080 by 1920 area,
     * startY is (1920 - 608) / 2 = 656 and the rectangle spans 0,656 to 1080,1264.
     */
    public static QDisplayContext createCenteredDisplayContext(MSize renderSize, MSize contentSize,
                                                               Object surface) {
        if (renderSize.width <= 0 || renderSize.height <= 0 || contentSize.width <= 0
                || contentSize.height <= 0) {
            return null;
        }
        MSize dstSize = SizeUtils.fitSize(contentSize, renderSize);
        QRect dstRange;
        int startX = (renderSize.width - dstSize.width) / 2;
        int startY = (renderSize.height - dstSize.height) / 2;
        dstRange = new QRect(startX, startY, dstSize.width + startX, dstSize.height + startY);
        // The same rectangle is passed as both ranges, with orientation 0 and usage 1.
        QDisplayContext context = new QDisplayContext(dstRange, dstRange, 0, 0, 0,
                65537, 1);
        context.setSurfaceHolder(surface);
        return context;
    }

    /**
     * Centers the content in the render area for the given orientation, and returns null when any
     * side is not positive.
     */
    public static QDisplayContext createAdjustedDisplayContext(MSize renderSize, MSize contentSize,
                                                               Object surface, int displayOrientation) {
        // Copied so that nothing below can change the caller's size object.
        contentSize = new MSize(contentSize.width, contentSize.height);
        if (renderSize.width <= 0 || renderSize.height <= 0 || contentSize.width <= 0
                || contentSize.height <= 0) {
            return null;
        }
        QRect dstRange;
        // When any render side equals any content side, in either orientation, no scaling is done.
        // For a 1080 by 1920 area and 1080 by 720 content, startX is 0 and startY is (1920 - 720)
        // / 2 = 600.
        if (renderSize.width == contentSize.width || renderSize.width == contentSize.height
                || renderSize.height == contentSize.width || renderSize.height == contentSize.height) {
            // a side already matches: center the content as it is
            int startX = (renderSize.width - contentSize.width) / 2;
            int startY = (renderSize.height - contentSize.height) / 2;
            dstRange = new QRect(startX, startY, contentSize.width + startX, contentSize.height
                    + startY);
        } else {
            // Otherwise the content is fitted in landscape form, rounded to multiples of 16 and
            // turned back by computeAlignedSize, then centered.
            MSize dstSize = computeAlignedSize(new MSize(contentSize.width, contentSize.height), renderSize);
            int startX = (renderSize.width - dstSize.width) / 2;
            int startY = (renderSize.height - dstSize.height) / 2;
            dstRange = new QRect(startX, startY, dstSize.width + startX, dstSize.height + startY);
        }
        // Orientation goes in the fourth argument here, as in createFittedDisplayContext. The
        // sixth argument is 65537 in every builder.
        QDisplayContext context = new QDisplayContext(dstRange, dstRange, 0, displayOrientation, 0,
                65537, 1);
        context.setSurfaceHolder(surface);
        return context;
    }

    /**
     * Like createCenteredDisplayContext, but passes the given orientation to the display context.
     */
    public static QDisplayContext createFittedDisplayContext(MSize renderSize, MSize contentSize,
                                                             Object surface, int displayOrientation) {
        if (renderSize.width <= 0 || renderSize.height <= 0 || contentSize.width <= 0
                || contentSize.height <= 0) {
            return null;
        }
        MSize dstSize = SizeUtils.fitSize(contentSize, renderSize);
        int startX = (renderSize.width - dstSize.width) / 2;
        int startY = (renderSize.height - dstSize.height) / 2;
        QRect dstRange = new QRect(startX, startY, dstSize.width + startX, dstSize.height + startY);
        QDisplayContext context = new QDisplayContext(dstRange, dstRange, 0, displayOrientation, 0,
                65537, 1);
        context.setSurfaceHolder(surface);
        return context;
    }

    /**
     * Uses the given size from the origin as both ranges, with no fitting or centering, and passes
     * usage through as the last argument. A side that is not positive returns null.
     */
    public static QDisplayContext createSizedDisplayContext(int srcWidth, int srcHeight,
                                                            int usage, Object surface) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null;
        }
        QRect dstRange;
        dstRange = new QRect(0, 0, srcWidth, srcHeight);
        QDisplayContext context = new QDisplayContext(dstRange, dstRange, 0, 0, 0,
                65537, usage);
        context.setSurfaceHolder(surface);
        return context;
    }

    /**
     * Scales by ProjectConstants.scale and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 10 dp at 2.625 gives 26.25 + 0.5 = 26.75, so 26.
     */
    public static int dpToPx(float dp) {
        return (int) ((dp * ProjectConstants.scale) + 0.5);
    }

    /**
     * Truncates to whole seconds by dividing by 1000, treating negative input as 0. Under a minute
     * the text is seconds with the second unit, and a whole number of minutes uses the minute unit
     * alone. Otherwise it is minutes with the minutes unit followed by seconds, so 125000 gives 2,
     * the minutes unit, 5, then the second unit.
     */
    public static String formatDurationText(int duration, Resources res) {
        if (duration < 0) {
            duration = 0;
        }
        int seconds = duration / 1000;
        String strSecondsUnit = res.getString(R.string.jallarix_str_com_second_unit);
        String durationStrTemp;
        if (seconds >=60) {
            int remainderSeconds=seconds%60;
            if(remainderSeconds ==0) {
                String strUnit = res.getString(R.string.jallarix_str_com_minute_unit);
                durationStrTemp = String.format(Locale.US, ("%d" + strUnit), seconds / 60);
            }else{
                String strUnit = res.getString(R.string.jallarix_str_com_minutes_unit);
                durationStrTemp = String.format(Locale.US, ("%d" + strUnit), seconds / 60) +String.format(Locale.US, ("%d" + strSecondsUnit), remainderSeconds);
            }
        }else{
            durationStrTemp = String.format(Locale.US, ("%d" + strSecondsUnit), seconds);
        }
        return durationStrTemp.trim();
    }

    /**
     * Divides by 100 and shows the last digit of that count after a point; negative input counts
     * as 0. Below 36000 units the text is total seconds, so 75300 gives 753 and then 75.3s. From
     * 36000 up it is hours, minutes and seconds, so 3725400 gives 01:02:05.4.
     */
    public static String formatShortTime(int curTime) {
        if (curTime < 0) {
            curTime = 0;
        }
        int total10mSeconds = curTime / 100;
        String strTime = "";
        try {
            if (total10mSeconds >= 36000) {
                int hour = total10mSeconds / 36000;
                int minute = (total10mSeconds % 36000) / 600;
                int second = (total10mSeconds % 600) / 10;
                int m10sec = total10mSeconds % 10;
                strTime = String.format(Locale.US, "%02d:%02d:%02d.%1d", hour, minute, second,
                        m10sec);
            } else {
                int minute = (total10mSeconds % 36000) / 600;
                int second = (total10mSeconds % 600) / 10;
                int m10sec = total10mSeconds % 10;
                // Minutes are folded into the seconds figure here, so no separate minute field
                // appears below an hour.
                strTime = String.format(Locale.US, "%02d.%1ds", minute * 60 + second, m10sec);
            }
        } catch (Exception ex) {

        }
        return strTime.trim();
    }

    /**
     * Formats the time as a clock rounded to the nearest second, with negative input counting as
     * 0. It shows hours, minutes and seconds from 3600 seconds up.
     */
    public static String formatClock(int curTime) {
        if (curTime < 0) {
            curTime = 0;
        }
        // Adding 500 before dividing by 1000 rounds halves up: 65499 gives 65 seconds and 65500
        // gives 66.
        curTime += 500;
        int total10mSeconds = curTime / 1000;

        String strTime = "";
        try {
            if (total10mSeconds >= 3600) {
                int hour = total10mSeconds / 3600;
                int minute = (total10mSeconds % 3600) / 60;
                int second = (total10mSeconds % 60);
                strTime = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
            } else {
                int minute = (total10mSeconds % 3600) / 60;
                int second = (total10mSeconds % 60);
                // The minute field is padded with a space rather than a zero, so 65 seconds first
                // gives a leading space before 1:05, which the trim below removes.
                strTime = String.format(Locale.US, "%2d:%02d", minute, second);
            }
        } catch (Exception ex) {

            AppLogger.error(LOG_TAG, "ex:" + ex.getMessage());
        }
        return strTime.trim();
    }

    /**
     * @return maximum editable storyboard length, never negative
     */
    public static int getMaxStoryboardDuration() {
        // A negative configured value is clamped to 0, and the value is logged at info level on
        // each call.
        int maxStoryboardDuration = AppConstants.maxStoryboardDuration;
        maxStoryboardDuration = Math.max(0, maxStoryboardDuration);
        AppLogger.info(LOG_TAG, "maxStoryboardDuration=" + maxStoryboardDuration);
        return maxStoryboardDuration;
    }

    /**
     * The result keeps dstRect's aspect ratio and covers srcRect's size, centered on it, so it can
     * extend past srcRect with negative offsets; null or empty input returns dstRect itself. For
     * dst 1920 by 1080 and src 400 by 400, the width becomes 1920 * 400 / 1080 = 711 and the
     * offset (400 - 711) / 2 = -155. The width is odd, so the right edge grows by one, giving
     * -155,0 to 557,400.
     */
    public static Rect fitRectInside(Rect dstRect, Rect srcRect) {
        if (dstRect == null || dstRect.width() <= 0 || dstRect.height() <= 0 || srcRect == null
                || srcRect.width() <= 0 || srcRect.height() <= 0) {
            return dstRect;
        }
        int left = 0;
        int top = 0;
        int right = srcRect.width();
        int bottom = srcRect.height();
        Rect result = new Rect(left, top, right, bottom);
        // center in
        if (dstRect.width() * srcRect.height() > srcRect.width() * dstRect.height()) {
            result.right = dstRect.width() * srcRect.height() / dstRect.height();
        } else {
            result.bottom = dstRect.height() * srcRect.width() / dstRect.width();
        }
        int dstOffsetX = srcRect.width() - result.width();
        int dstOffsetY = srcRect.height() - result.height();
        result.left = result.left + (dstOffsetX / 2);
        result.right = result.right + (dstOffsetX / 2);
        result.top += (dstOffsetY / 2);
        result.bottom += (dstOffsetY / 2);
        // even
        if (result.width() < 2) {
            result.right = 2;
        }
        if (result.height() < 2) {
            result.bottom = 2;
        }
        if (result.width() % 2 != 0) {
            result.right++;
        }
        if (result.height() % 2 != 0) {
            result.bottom++;
        }
        return result;
    }

    /**
     * Integer division by 90 gives true for 90 to 179 and for 270 to 359. Unlike isRotated90, it
     * gives false for -90 and for 450.
     */
    public static boolean isSideways(int rotation) {
        int rotationDiv90 = rotation / 90;
        return (rotationDiv90 == 1) || (rotationDiv90 == 3);
    }

    /**
     * Keyframe variant of getThumbnailBitmap: it uses the default manager type without a maximum
     * count, a QBitmap shared with an Android bitmap, and getKeyframe, whose decoder mode comes
     * from getDecodeMode. With withoutCopy the QBitmap itself is returned; otherwise a copy is
     * made and the QBitmap recycled.
     */
    public static Object createSharedThumbnailBitmap(QClip clip, int currentDuration,
                                                     int thumbnailWidth, int thumbnailHeight, boolean accurateMode, boolean withoutCopy,
                                                     boolean bAccurateMode) {
        MSize computeSize = computeLimitedSize(thumbnailWidth, thumbnailHeight);
        thumbnailWidth = computeSize.width;
        thumbnailHeight = computeSize.height;
        if (clip == null) {
            return null;
        }
        int ret = createDefaultThumbnailManager(clip, thumbnailWidth, thumbnailHeight, false,
                bAccurateMode);
        if (ret != 0) {
            return null;
        }
        QBitmap qBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(thumbnailWidth,
                thumbnailHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (qBitmap == null) {
            return null;
        }
        // On failure the bitmap is recycled and the manager destroyed before returning null.
        ret = getKeyframe(clip, qBitmap, currentDuration, accurateMode);
        if (ret != 0) {
            if (!qBitmap.isRecycled()) {
                qBitmap.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        clip.destroyThumbnailManager();

        if (withoutCopy) {
            return qBitmap;
        } else {
            Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
            if (!qBitmap.isRecycled()) {
                qBitmap.recycle();
            }
            return bitmap;
        }
    }

    /**
     * Finds the smallest whole divisor that brings width times height to 409,600 or below, then
     * floors each side to a multiple of 4 with the shifts. 1920 by 1080 fails at divisors 1 and 2
     * (518,400) and passes at 3 as 640 by 360; 1000 by 1000 passes at 2 as 500 by 500. A size with
     * a zero side stops at divisor 1.
     */
    public static MSize computeLimitedSize(int srcWidth, int srcHeight) {
        int si = 1;
        MSize sizeDst = null;

        while (true) {
            int srcScaleWidth = srcWidth / si;
            int srcScaleHeight = srcHeight / si;

            if ((srcScaleWidth * srcScaleHeight) > MAX_PIXEL_COUNT) {
                si++;
            } else {
                sizeDst = new MSize(
                        srcScaleWidth >> 2 << 2,
                        srcScaleHeight >> 2 << 2);
                break;
            }
        }

        return sizeDst;
    }

    /**
     * Fits the size into the display in landscape form, and null input gives null. Sizes whose
     * width is not greater than their height are swapped so width is the longer side, then fitted
     * with SizeUtils.fitSize and rounded to multiples of 16. The display size itself is never
     * swapped.
     */
    public static MSize computeAlignedSize(MSize originalSize, MSize displaySize) {
        if (originalSize == null) {
            return null;
        }
        int width = originalSize.width;
        int height = originalSize.height;
        boolean landscape = false;

        if (width > height) {
            landscape = true;
        }

        MSize limitSize = null;

        if (landscape) {
            limitSize = new MSize(width, height);
        } else {
            limitSize = new MSize(height, width);
        }

        MSize resultSize = SizeUtils.fitSize(limitSize, displaySize);
        resultSize = RangeConverter.alignSizeTo16(resultSize);
        resultSize = RangeConverter.alignSizeTo16(resultSize);
        // Only non-landscape input was swapped, so only it is swapped back, which restores its
        // orientation.
        if (!landscape) {
            int temp = resultSize.width;
            resultSize.width = resultSize.height;
            resultSize.height = temp;
        }

        return resultSize;
    }

}
