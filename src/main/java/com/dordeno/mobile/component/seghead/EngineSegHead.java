/*
 * Static pass-through from engine-level calls to QSegHead. Creation goes straight to handleCreate
 * with an AISegCfg, the 4C methods forward raw native pointers unchanged, and getVersion returns
 * the fixed SDK_VERSION of 1.
 */
package com.dordeno.mobile.component.seghead;

import com.dordeno.mobile.component.segment.AISegCfg;

public class EngineSegHead {
    private static final int SDK_VERSION = 1;

    public static long XYAICreateSegHeadHandler(AISegCfg aiSegHeadCfg) {
        return QSegHead.handleCreate(aiSegHeadCfg);
    }

    /**
     * The int results come straight from native code and are returned unchecked; count is
     * forwarded as given.
     */
    public static int MultiGetImageMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr,
                                             long resultPtr, int count) {
        return QSegHead.MultiGetImageMaskFromBuffer4C(handle, inputPtr, pointerPtr, resultPtr, count);
    }

    public static int XYAIGetHeadMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr, long resultPtr) {
        return QSegHead.XYAIGetHeadMaskFromBuffer4C(handle, inputPtr, pointerPtr, resultPtr);
    }

    public static int XYAIGetImageMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr, long resultPtr, long dstWidthHeightPtr) {
        return QSegHead.XYAIGetImageMaskFromBuffer4C(handle, inputPtr, pointerPtr, resultPtr, dstWidthHeightPtr);
    }

    public static void XYAIReleaseSegHeadHandler(long handle) {
        QSegHead.XYAIReleaseHandler(handle);
    }

    public static int getVersion() {
        return SDK_VERSION;
    }

}
