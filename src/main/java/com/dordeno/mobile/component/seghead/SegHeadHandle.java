/*
 * Owns one native head segmentation handle and turns a Bitmap plus an optional AIPoint into masks
 * through QSegHead. Each call converts the Bitmap to an AIFrameInfo and lets the native method
 * fill a fresh output object. That object is then converted into Bitmaps or result objects.
 * release frees the handle.
 */
package com.dordeno.mobile.component.seghead;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.segment.SegInitParams;

public class SegHeadHandle {
    public long handle;

    public SegHeadHandle(SegInitParams segKidCfg) {
        this.handle = QSegHead.XYAICreateHandler(segKidCfg);
    }

    /**
     * A null point is replaced by a default AIPoint, and maxLimit is passed as the native mode
     * argument. The native int result is ignored, so a failure shows only through what
     * convert2MultiHeadInfo returns, such as null when no head array was filled.
     */
    public MultiHeadResult getMultiHeadMasks(Bitmap inBuf, AIPoint point, int maxLimit) {
        AIFrameInfo input = AIFrameInfo.bitmap2FrameInfo(inBuf, false);
        _QMultiHeadInfo resultFrameInfo = new _QMultiHeadInfo();
        QSegHead.MultiGetImageMaskFromBuffer(handle, input, point != null ? point : new AIPoint(), maxLimit, resultFrameInfo);
        return _QMultiHeadInfo.convert2MultiHeadInfo(resultFrameInfo);
    }

    public Bitmap getHeadMask(Bitmap inBuf, AIPoint point) {
        AIFrameInfo input = AIFrameInfo.bitmap2FrameInfo(inBuf, false);
        AIFrameInfo resultFrameInfo = new AIFrameInfo();
        QSegHead.XYAIGetHeadMaskFromBuffer(handle, input, point != null ? point : new AIPoint(), resultFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(resultFrameInfo);
    }

    public SegHeadResult getSegHeadResult(Bitmap inBuf, AIPoint point) {
        AIFrameInfo input = AIFrameInfo.bitmap2FrameInfo(inBuf, false);
        _QSegHeadInfo qSegHeadInfo = new _QSegHeadInfo();
        QSegHead.XYAIGetImageMaskFromBuffer(handle, input, point != null ? point : new AIPoint(), qSegHeadInfo);
        return _QSegHeadInfo.convert2SegHeadInfo(qSegHeadInfo);
    }

    public void release() {
        QSegHead.XYAIReleaseHandler(handle);
    }
}
