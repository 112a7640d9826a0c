/*
 * Output of XYAIGetMaskBoundaryPoints: a point count and the point array.
 */
package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIPoint;

public class QAISegBoundaryPoints {
    public int count;
    public AIPoint[] mPoints;
}
