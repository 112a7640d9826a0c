/*
 * Wraps one native cloth segmentation handle and turns Bitmaps into mask Bitmaps, labels and
 * boundary points through QSegment. The constructor builds an AISegCfg with segment type 5, which
 * is the key under which QESegClothClient.init registers SegClothCreator, and stores the handle
 * that _BaseSegManager returns. Most calls convert the input Bitmap to an AIFrameInfo, pass an
 * empty AIFrameInfo or container for the native side to fill, and convert the result back. The
 * overloads taking mRadio also run QSegment.checkMaskContainObject and drop the mask when the
 * check fails.
 */
package com.dordeno.mobile.component.segcloth;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QAISegBoundaryPoints;
import com.dordeno.mobile.component.segment.QSegLabelContainer;
import com.dordeno.mobile.component.segment.QSegment;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.component.segment._BaseSegManager;

public class AISegCloth {
    /**
     * Native handle passed to the mask calls, to XYAISegSet and to XYAIReleaseSegHandler. The
     * label, boundary-point and save methods do not use it.
     */
    private long handle;

    public AISegCloth(SegInitParams params) {
        handle = XYAICreateHandler(params);
    }

    private long XYAICreateHandler(SegInitParams params) {
        AISegCfg aiSegCfg = new AISegCfg();
        aiSegCfg.mSegType = 5;
        aiSegCfg.funcPtr = params.funcPtr;
        aiSegCfg.userPtr = params.userPtr;
        // The native config takes a channel count: 1 for a single-channel mask, 4 otherwise.
        aiSegCfg.mMaskChannel = params.singleChannel ? 1 : 4;
        aiSegCfg.mFuzzyRadius = params.fuzzyRadius;
        return _BaseSegManager.createSegHandler(aiSegCfg);
    }

    public QSegLabelContainer XYAIConnectComponentLabel(Bitmap inBuf, int[] mLabels, int mNumLabel) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(inBuf, false);
        QSegLabelContainer qSegLabelContainer = new QSegLabelContainer();
        // The native call fills the fresh container in place, so the returned object holds
        // whatever QSegment wrote into it.
        QSegment.XYAIConnectComponentLabel(aiFrameInfo, mLabels, mNumLabel, qSegLabelContainer);
        return qSegLabelContainer;
    }

    public Bitmap XYAIGetImageMaskFromBuffer(Bitmap imageBuffer, int isFg) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromBuffer(handle, aiFrameInfo, isFg, maskFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }

    public Bitmap XYAIGetImageMaskFromPath(String mPath, int isFg) {
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromPath(handle, mPath, isFg, maskFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }

    public QAISegBoundaryPoints XYAIGetMaskBoundaryPoints(int[] srcMask, int srcWidth, int srcHeight, QSegLabelContainer mLabelContainer) {
        QAISegBoundaryPoints qaiSegBoundaryPoints = new QAISegBoundaryPoints();
        QSegment.XYAIGetMaskBoundaryPoints(srcMask, srcWidth, srcHeight, mLabelContainer, qaiSegBoundaryPoints);
        return qaiSegBoundaryPoints;
    }

    public AIBoundaryPoints XYAIGetMaxMaskBoundaryPoints(Bitmap imageBuffer) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        return QSegment.XYAIGetMaxMaskBoundaryPoints(aiFrameInfo);
    }

    /**
     * pts and duration go to the native call unchanged alongside the frame. isFg is a boolean here
     * but an int in the image overloads.
     */
    public Bitmap XYAIGetVideoFrameMaskFromBuffer(Bitmap imageBuffer, int pts, int duration, boolean isFg) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, aiFrameInfo, pts, duration, isFg, maskFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }

    /**
     * Hands the handle to native release. The field keeps its value afterwards, so later calls on
     * this object still pass the same handle.
     */
    public void XYAIReleaseSegHandler() {
        QSegment.XYAIReleaseHandler(handle);
    }

    public int XYAISaveMask(Bitmap imageBuffer, String mPath, int isJPEG, int quality) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        return QSegment.XYAISaveMask(aiFrameInfo, mPath, isJPEG, quality);
    }

    public void XYAISegSet(int mode, int opt) {
        QSegment.XYAISegSet(handle, mode, opt);
    }

    public Bitmap XYAIGetImageMaskFromPath(String mPath, int isFg, float mRadio) {
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromPath(handle, mPath, isFg, maskFrameInfo);
        // Passes AI type 7 from QESegClothClient together with mRadio. When the check fails the
        // frame info becomes null, and null is what reaches frameInfo2Bitmap.
        maskFrameInfo = QSegment.checkMaskContainObject(QESegClothClient.getAiType(), maskFrameInfo, mRadio) ? maskFrameInfo : null;
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }

    public Bitmap XYAIGetImageMaskFromBuffer(Bitmap imageBuffer, int isFg, float mRadio) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromBuffer(handle, aiFrameInfo, isFg, maskFrameInfo);
        maskFrameInfo = QSegment.checkMaskContainObject(QESegClothClient.getAiType(), maskFrameInfo, mRadio) ? maskFrameInfo : null;
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }

    /**
     * Same as the four-argument video overload, plus the object check on the mask.
     */
    public Bitmap XYAIGetVideoFrameMaskFromBuffer(Bitmap imageBuffer, int pts, int duration, boolean isFg, float mRadio) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(imageBuffer, false);
        AIFrameInfo maskFrameInfo = new AIFrameInfo();
        QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, aiFrameInfo, pts, duration, isFg, maskFrameInfo);
        maskFrameInfo = QSegment.checkMaskContainObject(QESegClothClient.getAiType(), maskFrameInfo, mRadio) ? maskFrameInfo : null;
        return AIFrameInfo.frameInfo2Bitmap(maskFrameInfo);
    }
}
