/*
 * Finds the subject mask of a source image with QSegmentUtils and prepares both the image and the
 * mask for composition. preprocessMask gets the mask rect, builds PreprocessArgs from it and runs
 * QUtils.preprocessImg over both files, or copies them when the target size is zero. On success it
 * records the processed mask path in headResultStore as a tag. The segment engine is created in
 * the constructor and destroyed by release().
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.PreprocessEvent;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.PathSuffixUtils;
import com.dordeno.mobile.engine.composite.util.RectUtils;

import jallarix.engine.base.QSegmentUtils;
import jallarix.engine.base.QUtils;
import jallarix.utils.QRect;

public class SegmentPreprocessor implements LocalPreprocessor {

    /**
     * Created together with the instance and initialised against the composite directory. It is
     * not usable after release() calls Destroy.
     */
    public QSegmentUtils segmentUtils;

    public SegmentPreprocessor() {
        segmentUtils = new QSegmentUtils();
        segmentUtils.Create(LocalComposeEnv.getAppContext(), LocalComposeEnv.getCompositeDir(), "");
    }

    @Override
    public void release() {
        segmentUtils.Destroy();
    }

    /**
     * Returns 1 when preEvent is null or the source path is empty or names no existing file.
     * headRect is optional and only matters for image-align type 2.
     */
    public int preprocessMask(int imgIndex, String onlineResPath, String srcImgPath, String targetImgPath,
                              HeadResultStore headResultStore, PreprocessEvent preEvent, QRect headRect) {
        if (preEvent == null || TextUtils.isEmpty(srcImgPath) || !CompositeFileUtils.isFileExists(srcImgPath)) {
            return 1;
        }

        String maskOriginPath = onlineResPath + "mask-" + System.currentTimeMillis() + PathSuffixUtils.md5(srcImgPath) + ".PNG";
        String maskOutPath = onlineResPath + "maskOut-" + System.currentTimeMillis() + PathSuffixUtils.md5(srcImgPath) + ".PNG";
        // maskOriginPath is given to the segmenter, and the following steps copy or process the
        // mask from that path. An empty rect returns 401 before any output is written.
        QRect rect = segmentUtils.GetMaskRectByImgPath(srcImgPath, maskOriginPath, 0);
        if (RectUtils.isEmptyRect(rect)) {
            return 401;
        }

        QUtils.PreprocessArgs preArg = PreprocessArgsBuilder.buildPreprocessArgs(rect, null, preEvent);
        // With image align enabled and of type 2, the head width is set to a tenth of the given
        // head rect's width, using integer division. For example, left 100 and right 600 give 50.
        if (preEvent.enableImageAlign && preEvent.imageAlign != null && preEvent.imageAlign.type == 2 && headRect != null) {
            // head width derived from the given head rect
            preArg.geo.headWidth = (headRect.right - headRect.left) / 10;
        }
        int retCode;
        // A zero target dimension means both files are copied unchanged, and the step still counts
        // as success.
        if (preArg.targetHeight == 0 || preArg.targetWidth == 0) {
            CompositeFileUtils.copyFile(srcImgPath, targetImgPath);
            CompositeFileUtils.copyFile(maskOriginPath, maskOutPath);
            retCode = 0;
        } else {
            retCode = QUtils.preprocessImg(LocalComposeEnv.getEngine(), srcImgPath, targetImgPath, preArg);
            if (retCode != 0) {
                return retCode;
            }
            retCode = QUtils.preprocessImg(LocalComposeEnv.getEngine(), maskOriginPath, maskOutPath, preArg);
        }

        // Only a successful run records the processed mask path. The tag list order later decides
        // the external source index.
        if (retCode == 0) {
            headResultStore.addTag(maskOutPath);
        }

        return retCode;
    }

}
