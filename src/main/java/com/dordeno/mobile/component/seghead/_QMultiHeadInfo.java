/*
 * Native-filled list of head infos, converted into a MultiHeadResult.
 */
package com.dordeno.mobile.component.seghead;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class _QMultiHeadInfo {
    public int num;
    public _QSegHeadInfo[] qSegHeadInfos;

    /**
     * Returns null when the info or its array is null. num is copied as given, while the heads
     * array takes the array's length. Every element must be non-null, since its fields are read
     * directly.
     */
    public static MultiHeadResult convert2MultiHeadInfo(_QMultiHeadInfo qMultiHeadInfo) {
        if (qMultiHeadInfo == null || qMultiHeadInfo.qSegHeadInfos == null) {
            return null;
        }
        MultiHeadResult multiHeadResult = new MultiHeadResult();
        multiHeadResult.num = qMultiHeadInfo.num;
        multiHeadResult.heads = new SegHeadResult[qMultiHeadInfo.qSegHeadInfos.length];
        for (int i = 0; i < qMultiHeadInfo.qSegHeadInfos.length; i++) {
            multiHeadResult.heads[i] = new SegHeadResult();
            multiHeadResult.heads[i].rect = qMultiHeadInfo.qSegHeadInfos[i].mAIRect;
            multiHeadResult.heads[i].point = qMultiHeadInfo.qSegHeadInfos[i].mAIPoint;
            multiHeadResult.heads[i].mask = AIFrameInfo.frameInfo2Bitmap(qMultiHeadInfo.qSegHeadInfos[i].mFrameInfo);
        }
        return multiHeadResult;
    }
}
