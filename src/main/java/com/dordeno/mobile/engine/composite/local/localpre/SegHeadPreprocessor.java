/*
 * Runs head segmentation on a source image and turns the result into files and records for later
 * composition. preprocess chooses the path by type. Type 5 goes to preprocessSingleMask, which
 * saves one head mask, runs QUtils.preprocessImg over the image and the mask with the same
 * arguments, and records the processed mask path as a tag. Type 100 goes to preprocessHeadMask,
 * which copies the image unchanged and stores one HeadMaskInfo per detected head under the image
 * index. Both methods use the one segHeadEngine built in the constructor, which release frees.
 * Results come back as int codes, where 0 means success.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.component.seghead.QESegHeadClient;
import com.dordeno.mobile.component.seghead.MultiHeadResult;
import com.dordeno.mobile.component.seghead.SegHeadHandle;
import com.dordeno.mobile.component.seghead.SegHeadResult;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadMaskInfo;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.HeadEvent;
import com.dordeno.mobile.engine.composite.local.event.PreprocessEvent;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.PathSuffixUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import jallarix.engine.base.QUtils;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SegHeadPreprocessor implements LocalPreprocessor {
    /**
     * Engine shared by both preprocess methods. It is created once per instance and must not be
     * used after release().
     */
    public SegHeadHandle segHeadEngine;

    public SegHeadPreprocessor() {
        segHeadEngine = QESegHeadClient.createAISegHead(new SegInitParams());
    }

    @Override
    public void release() {
        segHeadEngine.release();
    }

    /**
     * Returns 302 for any type other than 5 or 100, without touching files or headResultStore.
     */
    public int preprocess(int type, int imgIndex, String onlineResPath, String srcImgPath, String targetImgPath,
                          CompositeModel compositeModel, HeadResultStore headResultStore, HeadEvent headEvent, PreprocessEvent preEvent) {
        if (type == 5) {
            return preprocessSingleMask(imgIndex, onlineResPath, srcImgPath, targetImgPath, compositeModel, headResultStore, headEvent, preEvent);
        } else if (type == 100) {
            return preprocessHeadMask(imgIndex, onlineResPath, srcImgPath, targetImgPath, compositeModel, headResultStore, headEvent, preEvent);
        }
        return 302;
    }

    /**
     * Returns 1 without running the engine when headEvent is null or the source path is empty or
     * names no existing file. compositeModel may be null, and the engine then gets a null head
     * point.
     */
    public final int preprocessSingleMask(int imgIndex, String onlineResPath, String srcImgPath, String targetImgPath,
                                          CompositeModel compositeModel, HeadResultStore headResultStore,
                                          HeadEvent headEvent, PreprocessEvent preEvent) {
        // 保存mask
        // 预处理mask
        if (headEvent == null || TextUtils.isEmpty(srcImgPath) || !CompositeFileUtils.isFileExists(srcImgPath)) {
            return 1;
        }

        // Both names use the current time plus an md5 of the source path. The raw mask is saved
        // under the first name and the processed mask is written to the second.
        String maskOriginPath = onlineResPath + "seghead_mask-" + System.currentTimeMillis() + PathSuffixUtils.md5(srcImgPath) + ".PNG";
        String maskOriginOut = onlineResPath + "seghead_maskOut-" + System.currentTimeMillis() + PathSuffixUtils.md5(srcImgPath) + ".PNG";
        // ai 任务
        SegHeadResult headResult = segHeadEngine.getSegHeadResult(BitmapFactory.decodeFile(CompositeFileUtils.resolveLocalPath(srcImgPath)), compositeModel == null ? null : compositeModel.getHeadPoint());
        // 501 means no result or no mask bitmap; 502 below means the mask exists but its rect or
        // point is missing. Neither case writes any file.
        if (headResult == null || headResult.mask == null) {
            return 501;
        }
        if (headResult.rect == null || headResult.point == null) {
            return 502;
        }
        // The mask must be written to disk before the bitmap is recycled just below. Every later
        // step reads the mask only from maskOriginPath.
        CompositeFileUtils.saveBitmap(LocalComposeEnv.getAppContext(), maskOriginPath, headResult.mask, 100);
        // 资源回收
        try {
            // Frees the native pixels of the mask bitmap early. Any Throwable from recycling is
            // swallowed so that it cannot fail the preprocessing.
            if (headResult.mask != null && !headResult.mask.isRecycled()) {
                headResult.mask.recycle();
            }
        } catch (Throwable t) {

        }

        // Converts the origin-plus-size rect into edges. For example, ix=40, width=100, iy=20 and
        // height=80 give left 40, right 140, top 20 and bottom 100.
        QRect headRect = new QRect();
        headRect.left = headResult.rect.ix;
        headRect.right = headResult.rect.ix + headResult.rect.width;
        headRect.top = headResult.rect.iy;
        headRect.bottom = headResult.rect.iy + headResult.rect.height;

        QUtils.PreprocessArgs preArgs = PreprocessArgsBuilder.buildPreprocessArgs(headRect,
                new Point(headResult.point.ix, headResult.point.iy), preEvent);
        int retCode;
        // When a target dimension is 0, both files are copied as they are and the step counts as
        // success, so the mask stays aligned with the untouched image.
        if (preArgs.targetHeight == 0 || preArgs.targetWidth == 0) {
            CompositeFileUtils.copyFile(srcImgPath, targetImgPath);
            CompositeFileUtils.copyFile(maskOriginPath, maskOriginOut);
            retCode = 0;
        } else {
            // The image is processed before the mask. If it fails, its code is returned at once
            // and the mask output is never written.
            retCode = QUtils.preprocessImg(LocalComposeEnv.getEngine(), srcImgPath, targetImgPath, preArgs);
            if (retCode != 0) {
                return retCode;
            }
            retCode = QUtils.preprocessImg(LocalComposeEnv.getEngine(), maskOriginPath, maskOriginOut, preArgs);
        }
        // Only a fully successful run adds the processed mask path as a tag.
        // SlideProjectComposer.bindExternalSources later binds tags by their position in this
        // list.
        if (retCode == 0) {
            headResultStore.addTag(maskOriginOut);
        }

        return retCode;
    }

    /**
     * Returns 1 when preEvent or headEvent.headSegmentAppEvent is null or the source is missing.
     * Unlike the single-mask path, it has no size-based processing: the target is always a plain
     * copy of the source.
     */
    public final int preprocessHeadMask(int imgIndex, String onlineResPath, String srcImgPath, String targetImgPath,
                                        CompositeModel compositeModel, HeadResultStore headResultStore, HeadEvent headEvent, PreprocessEvent preEvent) {
        // 保存head mask
        // 预处理每个headMask
        if (preEvent == null || headEvent.headSegmentAppEvent == null || TextUtils.isEmpty(srcImgPath) || !CompositeFileUtils.isFileExists(srcImgPath)) {
            return 1;
        }

        // The copy happens before detection, so targetImgPath exists even when this method later
        // returns 501 or 502.
        CompositeFileUtils.copyFile(srcImgPath, targetImgPath);
        // ai 任务
        AIPoint aiPoint = new AIPoint();
        // Sets the point given to the engine. headType 1 uses (0,0). headType 2 with a head point
        // in the model uses that point. Every other case, including headType 2 without a point,
        // uses (-1,-1).
        if (headEvent.headSegmentAppEvent.headType == 1) {
            aiPoint.ix = 0;
            aiPoint.iy = 0;
        } else if (headEvent.headSegmentAppEvent.headType == 2 && compositeModel != null && compositeModel.getHeadPoint() != null) {
            aiPoint.ix = compositeModel.getHeadPoint().ix;
            aiPoint.iy = compositeModel.getHeadPoint().iy;
        } else {
            aiPoint.ix = -1;
            aiPoint.iy = -1;
        }
        MultiHeadResult segHeadModel = segHeadEngine.getMultiHeadMasks(BitmapFactory.decodeFile(CompositeFileUtils.resolveLocalPath(srcImgPath)), aiPoint, headEvent.headSegmentAppEvent.anchorPointIndex);
        // 501 covers a null result, a null heads array, num of 0 or less, and a num that does not
        // match the array length. That last check lets the loop below index heads up to num.
        if (segHeadModel == null || segHeadModel.heads == null || segHeadModel.num <= 0 || segHeadModel.num != segHeadModel.heads.length) {
            return 501;
        }
        // All heads are checked before any mask is saved. A 502 therefore leaves no mask files and
        // adds no group items for this image.
        for (SegHeadResult head : segHeadModel.heads) {
            if (head.rect == null || head.point == null) {
                return 502;
            }
        }

        for (int index = 0; index < segHeadModel.num; index++) {
            SegHeadResult eachHeadMask = segHeadModel.heads[index];

            HeadMaskInfo headInputInfo = new HeadMaskInfo();
            // The path includes the image index and the head index. For example, imgIndex 2 and
            // head 0 give a name starting "seghead_mask-2-0-".
            String maskPath = onlineResPath + "seghead_mask-" + imgIndex + "-" + index + "-" + System.currentTimeMillis() + PathSuffixUtils.md5(srcImgPath) + ".PNG";
            CompositeFileUtils.saveBitmap(LocalComposeEnv.getAppContext(), maskPath, eachHeadMask.mask, 100);

            headInputInfo.name = maskPath;
            headInputInfo.size = new QSize(eachHeadMask.rect.width, eachHeadMask.rect.height);
            headInputInfo.bottomRight = new QPoint(eachHeadMask.point.ix, eachHeadMask.point.iy);
            // topLeft holds the head point measured from the rect origin, and bottomRight holds
            // the point itself. For example, point (300,200) and rect origin (250,150) give
            // topLeft (50,50) and bottomRight (300,200).
            headInputInfo.topLeft = new QPoint(eachHeadMask.point.ix - eachHeadMask.rect.ix, eachHeadMask.point.iy - eachHeadMask.rect.iy);

            // Heads are grouped by imgIndex. SlideUtils.buildSourceNode reads them back with
            // getGroupItems and passes the same index it gives the source.
            headResultStore.addGroupItem(imgIndex, headInputInfo);

            try {
                if (eachHeadMask.mask != null && !eachHeadMask.mask.isRecycled()) {
                    eachHeadMask.mask.recycle();
                }
            } catch (Throwable throwable) {
            }
        }
        return 0;
    }
}
