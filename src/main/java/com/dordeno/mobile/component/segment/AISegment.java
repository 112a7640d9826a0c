/*
 * Wraps one native segmentation handle with Bitmap-based calls. The constructor builds an AISegCfg
 * and hands it to _BaseSegManager, which passes it to the creator registered for mSegType 0. Mask
 * methods turn the input Bitmap into an AIFrameInfo, let QSegment fill a fresh output AIFrameInfo
 * using the handle, and turn that back into a Bitmap. Labeling, boundary and save-mask calls do
 * not use the handle. The handle stays in use until XYAIReleaseSegHandler passes it to native
 * release.
 */
package com.dordeno.mobile.component.segment;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;

public class AISegment {

    /**
     * Native handle, or 0 when no creator is registered for the segment type or when creation
     * failed; it is passed unchanged to every handle-based QSegment call.
     */
    private long handle;

    public AISegment(SegInitParams config) {
        handle = XYAICreateHandler(config);
    }

    private long XYAICreateHandler(SegInitParams config) {
        AISegCfg aiSegCfg = new AISegCfg();
        aiSegCfg.mSegType = 0; //目前 只有一种 0 为默认模型
        aiSegCfg.funcPtr = config.funcPtr;
        aiSegCfg.userPtr = config.userPtr;
        // A single-channel mask is requested as 1 channel, otherwise as 4.
        aiSegCfg.mMaskChannel = config.singleChannel ? 1 : 4;
        aiSegCfg.mFuzzyRadius = config.fuzzyRadius;
        return _BaseSegManager.createSegHandler(aiSegCfg);
    }

    /**
     * Labels the connected regions of src; binary receives per-pixel labels and the returned
     * container holds one entry per region.
     */
    public QSegLabelContainer XYAIConnectComponentLabel(Bitmap src, int[] binary, int borderPiexl) {
        AIFrameInfo srcFrameInfo = AIFrameInfo.bitmap2FrameInfo(src, false);
        QSegLabelContainer qSegLabelContainer = new QSegLabelContainer();
        QSegment.XYAIConnectComponentLabel(srcFrameInfo, binary, borderPiexl, qSegLabelContainer);
        return qSegLabelContainer;
    }

    public AIBoundaryPoints XYAIGetGroupBoundaryPoints(AIFrameInfo imageMask, float scaleFactor) {
        return QSegment.XYAIGetGroupBoundaryPoints(imageMask, scaleFactor);
    }

    public Bitmap XYAIGetImageMaskFromBuffer(Bitmap bitmap, int segType) {
        AIFrameInfo srcFrameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, false);
        AIFrameInfo maskInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromBuffer(handle, srcFrameInfo, segType, maskInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskInfo);
    }

    public Bitmap XYAIGetImageMaskFromPath(String imagePath, int segType) {
        AIFrameInfo maskInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromPath(handle, imagePath, segType, maskInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskInfo);
    }

    public QAISegBoundaryPoints XYAIGetMaskBoundaryPoints(int[] binary, int width,
                                                          int height, QSegLabelContainer qSegLabelContainer) {
        QAISegBoundaryPoints qAISegBoundaryPoints = new QAISegBoundaryPoints();
        QSegment.XYAIGetMaskBoundaryPoints(binary, width, height, qSegLabelContainer, qAISegBoundaryPoints);
        return qAISegBoundaryPoints;
    }

    public AIBoundaryPoints XYAIGetMaxMaskBoundaryPoints(Bitmap srcBitmap) {
        return QSegment.XYAIGetMaxMaskBoundaryPoints(AIFrameInfo.bitmap2FrameInfo(srcBitmap, false));
    }

    /**
     * Converts the Bitmap and delegates to the AIFrameInfo overload below, so both paths share the
     * same native call.
     */
    public Bitmap XYAIGetVideoFrameMaskFromBuffer(Bitmap bitmap, int frameCount, int segType, boolean tracking) {
        return XYAIGetVideoFrameMaskFromBuffer(AIFrameInfo.bitmap2FrameInfo(bitmap, false), frameCount, segType, tracking);
    }

    /**
     * After this call the handle field still holds the released value, so no other handle-based
     * method should be called afterwards.
     */
    public void XYAIReleaseSegHandler() {
        QSegment.XYAIReleaseHandler(handle);
    }

    public int XYAISaveMask(Bitmap srcBitmap, String maskImgPath, int quality, int flag) {
        return QSegment.XYAISaveMask(AIFrameInfo.bitmap2FrameInfo(srcBitmap, false), maskImgPath, quality, flag);
    }

    public void XYAISegSet(int key, int value) {
        QSegment.XYAISegSet(handle, key, value);
    }

    public Bitmap XYAIGetVideoFrameMaskFromBuffer(AIFrameInfo aiFrameInfo, int frameCount, int input_mode, boolean enable_tracking) {
        AIFrameInfo maskInfo = new AIFrameInfo();
        QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, aiFrameInfo, frameCount, input_mode, enable_tracking, maskInfo);
        return AIFrameInfo.frameInfo2Bitmap(maskInfo);
    }

    /**
     * Same as the two-argument form, but returns the mask only if one labeled region's bounding
     * box exceeds singleRatio of the mask area; e.g. a 100x100 mask with singleRatio 0.1 needs a
     * box larger than 1000 pixels.
     */
    public Bitmap XYAIGetImageMaskFromPath(String imagePath, int segType, float singleRatio) {
        AIFrameInfo maskInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromPath(handle, imagePath, segType, maskInfo);
        // When no region is large enough, null is passed to frameInfo2Bitmap instead of maskInfo.
        return AIFrameInfo.frameInfo2Bitmap(!QSegment.checkMaskContainObject(0, maskInfo, singleRatio) ? null : maskInfo);
    }

    public Bitmap XYAIGetImageMaskFromBuffer(Bitmap bitmap, int input_mode, float singleRatio) {
        AIFrameInfo srcFrameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, false);
        AIFrameInfo maskInfo = new AIFrameInfo();
        QSegment.XYAIGetImageMaskFromBuffer(handle, srcFrameInfo, input_mode, maskInfo);
        return AIFrameInfo.frameInfo2Bitmap(!QSegment.checkMaskContainObject(0, maskInfo, singleRatio) ? null : maskInfo);
    }

    /**
     * Unlike the four-argument overloads, this one checks the native status first.
     */
    public Bitmap XYAIGetVideoFrameMaskFromBuffer(Bitmap bitmap, int nFrameCount, int input_mode, boolean enable_tracking, float singleRatio) {
        AIFrameInfo srcFrameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, false);
        AIFrameInfo maskInfo = new AIFrameInfo();
        int error = QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, srcFrameInfo, nFrameCount, input_mode, enable_tracking, maskInfo);
        // Only status 0 goes on to the area check; any other status gives null without it.
        if (error == 0) {
            return AIFrameInfo.frameInfo2Bitmap(!QSegment.checkMaskContainObject(0, maskInfo, singleRatio) ? null : maskInfo);
        }
        return null;
    }
}
