/*
 * Filled by native labeling: count regions, each with label number, area, centroid and bounding
 * rectangle.
 */
package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class QSegLabelContainer {

    public int count;

    public SegLabelInfo[] mLabelInfo;//size 为count

    static public class SegLabelInfo {
        public int labelNumbel;//对应标签号
        public int area;//标签区域面积
        public AIPoint centroid;//中心点
        public AIRect mRect;//标签矩形区域
    }
}
