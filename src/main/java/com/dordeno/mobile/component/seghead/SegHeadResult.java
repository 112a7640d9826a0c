/*
 * One head: its mask Bitmap, bounding rectangle and point, copied from _QSegHeadInfo.
 */
package com.dordeno.mobile.component.seghead;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class SegHeadResult {
    public Bitmap   mask;
    public AIRect   rect;
    public AIPoint  point;
}
