/*
 * Takes a start position for each source from the range that fits its type, the clip time range
 * for a clip and the destination range for a PiP, treats a missing range as 0, and orders by those
 * positions.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;

import java.util.Comparator;

/**
 * Orders clip and PiP sources by their position on the timeline.
 */
public class SourceOrderComparator implements Comparator<VVCSourceModel> {

    @Override
    public int compare(VVCSourceModel o1, VVCSourceModel o2) {
        int left = 0, right = 0;
        // If either source is neither clip nor PiP, both keys stay 0 and the result is 0, so that
        // source ties with everything.
        if (o1.isClipOrPip() && o2.isClipOrPip()) {
            if (o1.getSourceType() == VVCSdkType.VVCSourceType.CLIP
                    && o2.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                left = o1.getClipTimeRange() == null ? 0 : o1.getClipTimeRange().getmPosition();
                right = o2.getClipTimeRange() == null ? 0 : o2.getClipTimeRange().getmPosition();
            } else if (o1.getSourceType() == VVCSdkType.VVCSourceType.CLIP &&
                    o2.getSourceType() == VVCSdkType.VVCSourceType.PIP) {
                // Mixed pairs are still compared by position: a clip at 3000 against a PiP whose
                // destination starts at 1200 gives 3000 - 1200 = 1800, so the clip sorts after.
                left = o1.getClipTimeRange() == null ? 0 : o1.getClipTimeRange().getmPosition();
                right = o2.getDestRange() == null ? 0 : o2.getDestRange().getmPosition();
            } else if (o1.getSourceType() == VVCSdkType.VVCSourceType.PIP &&
                    o2.getSourceType() == VVCSdkType.VVCSourceType.PIP) {
                left = o1.getDestRange() == null ? 0 : o1.getDestRange().getmPosition();
                right = o2.getDestRange() == null ? 0 : o2.getDestRange().getmPosition();
            } else if (o1.getSourceType() == VVCSdkType.VVCSourceType.PIP &&
                    o2.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                left = o1.getDestRange() == null ? 0 : o1.getDestRange().getmPosition();
                right = o2.getClipTimeRange() == null ? 0 : o2.getClipTimeRange().getmPosition();
            }
        }
        return left - right;
    }
}
