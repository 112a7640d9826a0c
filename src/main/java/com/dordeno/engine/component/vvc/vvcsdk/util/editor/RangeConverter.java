/*
 * Each converter maps null to null and copies fields one to one between the SDK's types and the
 * engine's types. Only transformToRect computes a crop, from a transform's scale and shift.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import android.graphics.Rect;

import com.dordeno.engine.component.vvc.vvcsdk.model.VeRange;
import com.dordeno.engine.component.vvc.vvcsdk.model.VideoSpec;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QTransformInfo;
import jallarix.utils.QRect;

/**
 * Converts the VVC SDK's ranges and crop rectangles to the engine's and back. Rectangles are in
 * the engine's units: 0..10000 across the frame.
 */
public class RangeConverter {
    public static final int UNIT = 10000;

    public static QRange toQRange(VeRange range) {
        return range == null ? null : new QRange(range.getmPosition(), range.getmTimeLength());
    }

    public static VeRange toVeRange(QRange range) {
        // The reverse of toQRange: QRange values 0 and 1 go to the VeRange constructor in that
        // order.
        return range == null ? null : new VeRange(range.get(0), range.get(1));
    }

    public static QRect toQRect(VideoSpec spec) {
        return spec == null ? null : new QRect(spec.left, spec.top, spec.right, spec.bottom);
    }

    public static VideoSpec rectToSpec(QRect rect) {
        return rect == null ? null : new VideoSpec(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static Rect toEditorRect(QRect rect) {
        return rect == null ? null : new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /** The crop of a 3D transform: the frame scaled about its centre and shifted (shift in frame units). */
    public static QRect transformToRect(QTransformInfo info) {
        if (info == null) {
            return null;
        }
        // Example: scale 0.5 and shift 0.1 give a half width of 2500 and a centre of 6000, so left
        // is 3500 and right is 8500; scale 1 with no shift spans 0 to 10000.
        float halfW = UNIT * info.mScaleX / 2f;
        float halfH = UNIT * info.mScaleY / 2f;
        float cx = UNIT / 2f + info.mShiftX * UNIT;
        float cy = UNIT / 2f + info.mShiftY * UNIT;
        // Edges are rounded to the nearest unit, and a large scale or shift gives edges outside
        // 0..10000.
        return new QRect(Math.round(cx - halfW), Math.round(cy - halfH), Math.round(cx + halfW), Math.round(cy + halfH));
    }
}
