/*
 * Static pass-through layer whose "4C" methods take native memory addresses as long values and
 * forward them to QSegment. Handle creation, image and video mask extraction and handle release
 * are synchronized on this class, so they run one at a time against each other. Labeling,
 * boundary-point and container-release calls are not locked. Each boundary-points, label or points
 * container filled through these calls has a matching release method here.
 */
package com.dordeno.mobile.component.segment;

public class EngineSegment {

    /**
     * Value reported by getVersion and by QESegmentClient.getVersion.
     */
    private static final int SDK_VERSION = 4;

    public static int getVersion() {
        return SDK_VERSION;
    }

    /**
     * Holds the EngineSegment lock, whereas AISegment reaches _BaseSegManager.createSegHandler
     * without it.
     */
    public static synchronized long XYAICreateSegHandler(AISegCfg aiSegCfg) {
        return _BaseSegManager.createSegHandler(aiSegCfg);
    }

    public static int XYAIConnectComponentLabel4C(long src, long mask, int borderPiexl, long qSegLabelContainer) {
        return QSegment.XYAIConnectComponentLabel4C(src, mask, borderPiexl, qSegLabelContainer);
    }

    public static int XYAIGetGroupBoundaryPoints4C(long imageMask, float thresh, long pAIBoundaryPoints) {
        return QSegment.XYAIGetGroupBoundaryPoints4C(imageMask, thresh, pAIBoundaryPoints);
    }

    public static synchronized int XYAIGetImageMaskFromBuffer4C(long processHandle, long buffer, int segType, long frameInfo) {
        return QSegment.XYAIGetImageMaskFromBuffer4C(processHandle, buffer, segType, frameInfo);
    }

    public static int XYAIGetMaskBoundaryPoints4C(long mask, int width, int height, long qSegLabelContainer, long points) {
        return QSegment.XYAIGetMaskBoundaryPoints4C(mask, width, height, qSegLabelContainer, points);
    }

    public static int XYAIGetMaxMaskBoundaryPoints4C(long mask, long boundaryPoints) {
        return QSegment.XYAIGetMaxMaskBoundaryPoints4C(mask, boundaryPoints);
    }

    public static synchronized int XYAIGetVideoFrameMaskFromBuffer4C(long processHandle, long pBuffer, int nFrameCount,
                                                                     int input_mode, boolean enable_tracking, long pAIFrameOutInfo) {
        return QSegment.XYAIGetVideoFrameMaskFromBuffer4C(processHandle, pBuffer, nFrameCount,
                input_mode, enable_tracking, pAIFrameOutInfo);
    }

    /**
     * Release methods take the same addresses that the boundary and labeling calls filled.
     */
    public static void XYAIReleaseBoundaryPoints4C(long boundaryPoints) {
        QSegment.XYAIReleaseBoundaryPoints4C(boundaryPoints);
    }

    public static void XYAIReleaseLabelContainer4C(long labelContainer) {
        QSegment.XYAIReleaseLabelContainer4C(labelContainer);
    }

    public static void XYAIReleasePointsContainer4C(long pointsContainer) {
        QSegment.XYAIReleasePointsContainer4C(pointsContainer);
    }

    public static synchronized void XYAIReleaseSegHandler(long processHandle) {
        QSegment.XYAIReleaseHandler(processHandle);
    }
}
