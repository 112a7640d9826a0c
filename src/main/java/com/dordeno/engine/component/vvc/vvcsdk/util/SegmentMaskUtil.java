/*
 * Produces a mask bitmap for an image file using one of two segmentation clients: a general
 * segmenter that reads the path itself, or a head segmenter that is given a decoded bitmap. Each
 * call creates a handle, runs it once and then releases it, so no segmenter state is kept between
 * calls. Any Throwable along the way is printed and the result becomes null. getMaskByType chooses
 * between the two, and isValidImagePath is a separate check on the path's file type.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.seghead.QESegHeadClient;
import com.dordeno.mobile.component.seghead.SegHeadHandle;
import com.dordeno.mobile.component.segment.AISegment;
import com.dordeno.mobile.component.segment.QESegmentClient;
import com.dordeno.mobile.component.segment.SegInitParams;

public class SegmentMaskUtil {

    @Nullable
    public static Bitmap getAISegmentMaskFromPath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            // Referencing the class literal means a missing segmentation library fails here as a
            // linkage error, which the Throwable catch turns into a null result.
            if (!TextUtils.isEmpty(QESegmentClient.class.toString())) {
                SegInitParams params = new SegInitParams();
                params.enabled = true;
                AISegment aiSegment = QESegmentClient.createAISegment(params);
                Bitmap mask = aiSegment.XYAIGetImageMaskFromPath(imagePath, 0, 0.01f);
                // The handle is released once the mask is taken, so only the returned bitmap
                // outlives the call.
                aiSegment.XYAIReleaseSegHandler();
                return mask;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    public static Bitmap getSegHeadMaskFromPath(String inputImagePath) {
        if (TextUtils.isEmpty(inputImagePath)) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(QESegHeadClient.class.toString())) {
                SegInitParams params = new SegInitParams();
                params.enabled = true;

                SegHeadHandle segHeadHandle = QESegHeadClient.createAISegHead(params);
                // The head query point is fixed at (0, 0).
                AIPoint pt = new AIPoint();
                pt.ix = 0;
                pt.iy = 0;
                // The head segmenter takes the decoded picture, read from the file's bytes.
                byte[] bytes = FileUtil.readBytes(inputImagePath);
                // If the file read gives null, the segmenter is skipped and the result is null;
                // the handle is still released below.
                Bitmap rets = bytes == null ? null : segHeadHandle.getHeadMask(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length), pt);

                segHeadHandle.release();
                return rets;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Bitmap getMaskByType(String path, int type) {
        // Type 2 selects the head segmenter. Every other value, including 0 and negatives, uses
        // the general segmenter.
        if (type == 2) {
            return getSegHeadMaskFromPath(path);
        } else {
            return getAISegmentMaskFromPath(path);
        }
    }

    public static boolean isValidImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int sourceType = PathUtils.getFileType(path);
        // A path passes only when PathUtils classes it as an image type and does not report it as
        // unsupported. Null or empty paths fail before that check.
        if (PathUtils.isImageFileType(sourceType) && !PathUtils.isUnsupportedPath(path)) {
            return true;
        }
        return false;
    }
}
