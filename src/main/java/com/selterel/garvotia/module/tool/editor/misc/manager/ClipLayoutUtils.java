/*
 * The two steps are meant to be used in order: fitSize gives the clip's size for the canvas box,
 * then toRect centres that size in the same box.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;
import com.privatra.vivashow.library.commonutils.SizeUtils;

/**
 * Places a clip inside the editor's canvas: the largest size of the clip's ratio that fits the
 * canvas, and that size centred in the canvas as a rectangle.
 */
public class ClipLayoutUtils {

    public static MSize fitSize(MSize box, float ratio) {
        return SizeUtils.fitSize(box, ratio);
    }

    /**
     * For a 540x960 size in a 540x1080 box: (0, 60, 540, 1020).
     */
    public static Rect toRect(MSize size, MSize box) {
        // Integer halving puts an odd pixel of slack on the right or bottom side; for example,
        // width 540 in a 541 box gives left 0.
        int left = (box.width - size.width) / 2;
        int top = (box.height - size.height) / 2;
        return new Rect(left, top, left + size.width, top + size.height);
    }
}
