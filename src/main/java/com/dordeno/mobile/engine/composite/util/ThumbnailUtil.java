/*
 * Renders still frames from engine clips and storyboards into Android bitmaps and writes bitmaps
 * to files. createStoryboardBitmap sizes the request: it rounds to multiples of 4, caps the pixel
 * count, and enlarges small sizes toward 720x1280. It then calls createClipBitmap, which sets up
 * the clip's thumbnail manager through prepareThumbnailManager, reads one frame into a QBitmap,
 * destroys the manager and converts the frame to a Bitmap. fitSize fits a size inside a target.
 * fitRect scales a rect to cover a target and centres it. saveBitmap writes PNG or JPEG depending
 * on the file extension.
 */
package com.dordeno.mobile.engine.composite.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dordeno.mobile.engine.composite.local.entity._LocalSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.LogUtils;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public class ThumbnailUtil {
    public static final String TAG = "CompositeExportImageUtil";

    /**
     * 20 * 20 * 1024 = 409600 pixels, the area cap used by scaleToPixelLimit.
     */
    public static final int MAX_PIXELS = 20 * 20 * 1024;
    public static final _LocalSize DEFAULT_SIZE = new _LocalSize(640, 480);

    public static int prepareThumbnailManager(QClip clip, int width, int height, int buffer, boolean isLongly, boolean bWaitCompleted) {

        // Returns 2 for bad input and for a missing property 12289, the same code getThumbnail
        // uses for null arguments.
        if (clip == null  || width <= 0 || height <= 0) {
            return 2;
        }

        Integer objRotate = (Integer) clip.getProperty(12289);
        if (objRotate == null) {
            return 2;
        }
        // Only a value of 2 takes the fitted branch; any other value requests the clip's full
        // source size.
        boolean isRotation = (2 == objRotate);

        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);

        // Fields 3 and 4 of the video info are used as the source width and height.
        Rect rcSrcClipRegion = new Rect(0, 0, videoInfo.get(3), videoInfo.get(4));
        Rect dstrect = fitRect(rcSrcClipRegion, new Rect(0, 0, width, height));

        int targetW;
        int targetH;
        if (isRotation) {
            // Takes the smaller of source and fitted size, e.g. a 1920x1080 source with a 640x640
            // request: fitRect gives 1137x640, so the target is 1137x640, which aligns to
            // 1136x640.
            targetW = Math.min(rcSrcClipRegion.width(), dstrect.width());
            targetH = Math.min(rcSrcClipRegion.height(), dstrect.height());
        } else {
            targetW = videoInfo.get(3);
            targetH = videoInfo.get(4);
        }

        targetW = alignToMultiple(targetW, 4);
        targetH = alignToMultiple(targetH, 4);


        if (isLongly) {
            return clip.createThumbnailManager(targetW, targetH, buffer, true, bWaitCompleted);
        } else {
            return clip.createThumbnailManager(targetW, targetH, buffer, bWaitCompleted);
        }
    }

    public static int alignToMultiple(int value, int multiple) {
        if (multiple > 0) {
            // Rounds to the nearest multiple, with halves rounding up: with 4, 5 gives 4 and 6
            // gives 8. A multiple of 0 or less returns the value unchanged.
            return ((value + (multiple / 2)) / multiple) * multiple;
        }
        return value;
    }

    public static Bitmap createStoryboardBitmap(QStoryboard storyboard, int width, int height) {
        Bitmap qBmp = null;
        try {
            QClip clip = storyboard.getDataClip();

            int imageWidth = alignToMultiple(width, 4);
            int imageHeight = alignToMultiple(height, 4);
            // Example for 1920x1080: divisors 1 and 2 stay above 409600 pixels, and 3 gives
            // 640x360. Since 230400 is below 720*1280, fitSize turns this into 720x405.
            _LocalSize adjustSize = ThumbnailUtil.scaleToPixelLimit(imageWidth, imageHeight);
            imageWidth = adjustSize.width;
            imageHeight = adjustSize.height;
            _LocalSize fixedRect = new _LocalSize(720, 1280);
            if (imageHeight * imageWidth < fixedRect.width * fixedRect.height) {

                _LocalSize fitSize = ThumbnailUtil.fitSize(new _LocalSize(imageWidth, imageHeight), fixedRect);
                imageHeight = fitSize.height;
                imageWidth = fitSize.width;
            }

            // Requests the frame at time 0, with short buffer mode, shared buffer and no waiting;
            // any Throwable along the way leaves the result null.
            qBmp = ThumbnailUtil.createClipBitmap(clip, 0, imageWidth, imageHeight, false, true, false);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return qBmp;
    }

    public static int getThumbnail(QClip qClip, QBitmap qBitmap, int nTimeStamp, boolean bCompare) {
        if (qClip == null || qBitmap == null) {
            return 2;
        }
        int ret;
        try {
            ret = qClip.getThumbnail(qBitmap, nTimeStamp, bCompare);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is turned into a code; other exceptions reach the
            // caller.
            ret = 1044482;
        }
        return ret;
    }

    public static _LocalSize scaleToPixelLimit(int width, int height) {
        int index = 1;
        // The divisor grows by 1 until the reduced area fits MAX_PIXELS. Then ">> 2 << 2"
        // truncates each side down to a multiple of 4.
        while ((width / index) * (height / index) > MAX_PIXELS) {
            index++;
        }
        _LocalSize size = new _LocalSize(width / index >> 2 << 2, height / index >> 2 << 2);
        return size;
    }


    public static _LocalSize fitSize(_LocalSize src, _LocalSize target) {
        if (src == null || target == null) {
            return src;
        }
        // If any side is 0, the result is DEFAULT_SIZE (640x480), whatever the target is.
        if (src.width == 0 || src.height == 0 || target.width == 0 || target.height == 0) {
            src = new _LocalSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        } else {
            // First fills the target height; if the width then overflows, it fills the width
            // instead. Example: 640x360 into 720x1280 gives a width of 2275, which is over 720, so
            // the result is 720x405.
            int resultWidth = src.width * target.height / src.height;
            int resultHeight = target.height;
            if (resultWidth > target.width) {
                resultWidth = target.width;
                resultHeight = src.height * target.width / src.width;
            }
            src = new _LocalSize(resultWidth, resultHeight);
        }
        return src;
    }


    public static Rect fitRect(Rect rcSrc, Rect rcDst) {
        // A null or empty source is returned as is; rcDst is not checked.
        if (rcSrc == null || rcSrc.width() <= 0 || rcSrc.height() <= 0)
            return rcSrc;

        Rect rcOut = new Rect(0, 0, rcDst.width(), rcDst.height());
        // Compares aspect ratios by cross-multiplying. The wider side is scaled past the target,
        // so the result covers rcDst, e.g. 1920x1080 into 640x640 gives a width of 1920*640/1080 =
        // 1137.
        if (rcSrc.width() * rcDst.height() > rcDst.width() * rcSrc.height()) {
            rcOut.right = rcSrc.width() * rcDst.height() / rcSrc.height();
        } else {
            rcOut.bottom = rcSrc.height() * rcDst.width() / rcSrc.width();
        }
        //center and align
        int offsetX = rcDst.width() - rcOut.width();
        int offsetY = rcDst.height() - rcOut.height();
        // The offsets are negative when rcOut is larger than rcDst, so left or top goes below 0.
        // In the example, (640 - 1137) / 2 = -248 gives left -248 and right 889.
        rcOut.left += offsetX / 2;
        rcOut.right += offsetX / 2;
        rcOut.top += offsetY / 2;
        rcOut.bottom += offsetY / 2;

        //min is 2
        if (rcOut.width() < 2) {
            rcOut.right = 2;
        }
        if (rcOut.height() < 2) {
            rcOut.bottom = 2;
        }
        //align to even size
        if (rcOut.width() % 2 != 0) {
            // Grows the right or bottom edge by 1, so that each side comes out even.
            rcOut.right += 1;
        }
        if (rcOut.height() % 2 != 0) {
            rcOut.bottom += 1;
        }

        return rcOut;
    }

    public static boolean saveBitmap(String strPath, Bitmap bitmap) {

        boolean bResult = false;
        // A null path or bitmap returns false without touching the file.
        if (strPath == null || bitmap == null)
            return bResult;

        {
            File fScreenshot = new File(strPath);
            try {
                // Any existing file is deleted and then created again empty before writing.
                if (fScreenshot.exists()) {
                    fScreenshot.delete();
                }

                fScreenshot.createNewFile();
            } catch (IOException e) {
                LogUtils.e(TAG, "Save bitmap failed!" + e.getMessage());
                return false;
            }

            FileOutputStream out;
            try {
                out = new FileOutputStream(fScreenshot);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // The extension check ignores case; every name not ending in ".PNG" is written as JPEG
            // at quality 85.
            String fileType = strPath.toUpperCase(Locale.US);
            // choose JPEG/PNG format
            if (fileType.endsWith(".PNG"))
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

            // The result becomes true once compress has been called; errors from flush and close
            // are printed and do not change it.
            bResult = true;
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bResult;
    }

    public static Bitmap createClipBitmap(QClip clip, int nTriggerTime, int imageWidth, int imageHeight, boolean isLongBufferMode, boolean isShareBuffer, boolean bWaitCompleted) {
        if (null == clip) {
            return null;
        }

        // Long buffer mode passes 65538, otherwise 65537, to prepareThumbnailManager, which is
        // always called with isLongly false.
        int buffer = isLongBufferMode ? 65538 : 65537;
        int ret = prepareThumbnailManager(clip, imageWidth, imageHeight, buffer, false, bWaitCompleted);
        if (0 != ret) {
            return null;
        }

        // The QBitmap has the requested size in 32-bit ARGB; a null here returns before any frame
        // is read, leaving the prepared thumbnail manager in place.
        QBitmap clipShotQBmp = QBitmapFactory.createQBitmapShareWithAndroidBitmap(imageWidth, imageHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (clipShotQBmp == null) {
            return null;
        }

        // isShareBuffer is passed on as getThumbnail's bCompare argument.
        ret = getThumbnail(clip, clipShotQBmp, nTriggerTime, isShareBuffer);
        //must after get thumbnail.
        if (0 != ret) {
            // On failure the QBitmap is recycled and the clip's thumbnail manager is destroyed,
            // just as on the success path.
            if (!clipShotQBmp.isRecycled()) {
                clipShotQBmp.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        clip.destroyThumbnailManager();

        // Transform QBitmap to Android Bitmap
        Bitmap clipShotBmp = QAndroidBitmapFactory.createBitmapFromQBitmap(clipShotQBmp, false);
        // The QBitmap is recycled after conversion, so only the returned Bitmap is left for the
        // caller.
        if (!clipShotQBmp.isRecycled()) {
            clipShotQBmp.recycle();
        }
        return clipShotBmp;
    }
}
