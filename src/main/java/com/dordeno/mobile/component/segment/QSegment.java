/*
 * JNI bindings to the segmentation library that _BaseSegManager.init loads. Object-based methods
 * write into output objects supplied by the caller and return an int status. "4C" methods take the
 * same data as native addresses. checkMaskContainObject is the only Java logic: it labels a mask's
 * connected regions and tests their bounding boxes against an area ratio.
 */
package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIInitResult;
import com.dordeno.mobile.component.common.AIRect;

public class QSegment {

    /**
     * The result's handle is 0 on failure, and result carries the status that ModelSegCreator
     * reports.
     */
    public static native AIInitResult XYAICreateHandler(QSegCfg qSegCfg);

    public static native String XYAIGetSegVersion();

    public static native void XYAISegSet(long processHandle, int type, int value);

    public static native int XYAISaveMask(AIFrameInfo aiFrameInfo, String maskImgPath, int quality, int flag);

    public static native void XYAIReleaseHandler(long processHandle);

    public static native int XYAIGetVideoFrameMaskFromBuffer(long processHandle, AIFrameInfo aiFrameInfo, int frameCount, int segType, boolean tracking, AIFrameInfo maskInfo);

    public static native int XYAIGetVideoFrameMaskFromBuffer4C(long processHandle, long src, int frameCount, int segType, boolean tracking, long mask);

    public static native int XYAIGetImageMaskFromPath(long processHandle, String filePath, int action, AIFrameInfo dst);

    public static native int XYAIGetImageMaskFromPath4C(long processHandle, String filePath, int segType, long mask);

    public static native int XYAIGetImageMaskFromBuffer(long processHandle, AIFrameInfo source, int segType, AIFrameInfo dst);

    public static native int XYAIGetImageMaskFromBuffer4C(long processHandle, long buffer, int segType, long mask);

    public static native int XYAISaveMask4C(long mask, String maskImgPath, int quality, int flag);

    public static native void XYAIReleaseLabelContainer4C(long qSegLabelContainer);

    public static native void XYAIReleaseBoundaryPoints4C(long boundaryPoints);

    public static native void XYAIReleasePointsContainer4C(long pointsContainer);

    public static native int XYAIConnectComponentLabel4C(long buffer, long binary, int connectivity, long labelContainer);

    public static native int XYAIGetMaxMaskBoundaryPoints4C(long mask, long frameInfo);

    public static native int XYAIGetMaskBoundaryPoints4C(long mask, int width, int height, long qSegLabelContainer, long points);

    public static native int XYAIGetGroupBoundaryPoints4C(long mask, float threshold, long pointsContainer);

    /**
     * Returns true as soon as one region's bounding box is larger than areaRatio times the full
     * mask area. It returns false on a null mask, a non-zero labeling status or no regions.
     */
    public static boolean checkMaskContainObject(int thres, AIFrameInfo mask, float areaRatio) {
        if (mask == null) {
            return false;
        }
        // One label slot per mask pixel, which the native labeling call fills.
        int[] labels = new int[mask.mWidth * mask.mHeight];
        QSegLabelContainer container = new QSegLabelContainer();
        int ret = XYAIConnectComponentLabel(mask, labels, 0, container);
        if (ret != 0) {
            return false;
        }
        if (container.count < 1) {
            return false;
        }
        QSegLabelContainer.SegLabelInfo[] labelInfo = container.mLabelInfo;
        if (labelInfo == null || labelInfo.length < 1) {
            return false;
        }
        // Iterates over the array length rather than count.
        for (int i = 0; i < labelInfo.length; i++) {
            AIRect rect = labelInfo[i].mRect;
            // Uses the bounding rectangle, not the region's area field, so a thin diagonal region
            // can pass with few pixels.
            int singleArea = rect.width * rect.height;
            //包含在的对象大小阈值
            float containObjThres = mask.mWidth * mask.mHeight * areaRatio;
            if (singleArea > containObjThres) {
                return true;
            }
        }
        return false;
    }

    public static native AIFrameInfo XYAIOnlyReserveMaxMask(AIFrameInfo mask, int[] labels, QSegLabelContainer labelContainer);

    public native static int XYAIConnectComponentLabel(AIFrameInfo src, int[] binary, int connectivity, QSegLabelContainer labelContainer);

    public native static AIBoundaryPoints XYAIGetMaxMaskBoundaryPoints(AIFrameInfo mask);

    public native static AIBoundaryPoints XYAIGetGroupBoundaryPoints(AIFrameInfo imageMask, float scaleFactor);

    public native static int XYAIGetMaskBoundaryPoints(int[] binary, int width,
                                                       int height, QSegLabelContainer labelContainer, QAISegBoundaryPoints qAISegBoundaryPoints);

}
