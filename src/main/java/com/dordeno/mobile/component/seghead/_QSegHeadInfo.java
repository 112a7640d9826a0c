/*
 * Native-filled result for one head: mask frame, rectangle and point.
 */
package com.dordeno.mobile.component.seghead;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class _QSegHeadInfo {
    public AIFrameInfo mFrameInfo;
    public AIRect mAIRect;
    public AIPoint mAIPoint;

    /**
     * Returns null for null input. Point and rectangle are shared by reference, and only the mask
     * frame is converted to a Bitmap.
     */
    public static SegHeadResult convert2SegHeadInfo(_QSegHeadInfo qSegHeadInfo) {
        if (qSegHeadInfo == null) {
            return null;
        }
        SegHeadResult segHeadResult = new SegHeadResult();
        segHeadResult.point = qSegHeadInfo.mAIPoint;
        segHeadResult.rect = qSegHeadInfo.mAIRect;
        segHeadResult.mask = AIFrameInfo.frameInfo2Bitmap(qSegHeadInfo.mFrameInfo);
        return segHeadResult;
    }
}
