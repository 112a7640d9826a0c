/*
 * Converts unit rectangles to stream pixels and writes the centre, frame size and view rectangle
 * into a ScaleRotateViewState; ScaleRotateHelper uses getViewRect too.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import android.graphics.Rect;
import android.graphics.RectF;

import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

/**
 * Places view states (centre, frame size, view rectangle) from rectangles in the engine's units
 * (0..10000 across the stream).
 */
public class ViewStateUtils {

    /** The rectangle in stream pixels. */
    public static Rect scaleRect(Rect unitRect, int streamWidth, int streamHeight) {
        int u = RangeConverter.UNIT;
        // Integer math multiplies before it divides and truncates the result: left 2500 on a 1080
        // stream gives 270. The products stay within int for stream sides up to 214748.
        return new Rect(unitRect.left * streamWidth / u, unitRect.top * streamHeight / u,
                unitRect.right * streamWidth / u, unitRect.bottom * streamHeight / u);
    }

    /** The state's frame of the given size, around its centre. */
    public static RectF getViewRect(ScaleRotateViewState state, float width, float height) {
        return new RectF(state.mCenterPosX - width / 2f, state.mCenterPosY - height / 2f,
                state.mCenterPosX + width / 2f, state.mCenterPosY + height / 2f);
    }

    public static void applyRect(ScaleRotateViewState state, VeMSize streamSize, Rect unitRect) {
        // Any null argument leaves the state as it was.
        if (state == null || streamSize == null || unitRect == null) {
            return;
        }
        Rect frame = scaleRect(unitRect, streamSize.width, streamSize.height);
        // Example: the unit rect 0,0,5000,5000 on a 1080x1920 stream gives a 540x960 frame centred
        // at (270, 480), using Rect's integer centre.
        state.mCenterPosX = frame.centerX();
        state.mCenterPosY = frame.centerY();
        state.mFrameWidth = frame.width();
        state.mFrameHeight = frame.height();
        state.mViewRect = getViewRect(state, frame.width(), frame.height());
    }
}
