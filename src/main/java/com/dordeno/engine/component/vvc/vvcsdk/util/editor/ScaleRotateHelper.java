/*
 * Reads the source's size through the engine and scales it by the smaller of the two
 * stream-to-source ratios, so the source fits whole. It then centres the source in the stream and
 * builds the view rectangle with ViewStateUtils. Any missing or non-positive size gives null.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

/**
 * The view state a source gets when it is placed in the stream: fitted inside it, centred.
 */
public class ScaleRotateHelper {

    public static ScaleRotateViewState calcViewState(QEngine engine, String path, VeMSize streamSize) {
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        if (info == null || streamSize == null || streamSize.width <= 0 || streamSize.height <= 0) {
            return null;
        }
        int w = info.get(3);
        int h = info.get(4);
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Example: a 1920x1080 source in a 1080x1920 stream scales by min(0.5625, 1.78) = 0.5625
        // to 1080x607.5, centred at (540, 960).
        float scale = Math.min(streamSize.width / (float) w, streamSize.height / (float) h);
        ScaleRotateViewState state = new ScaleRotateViewState();
        state.mFrameWidth = w * scale;
        state.mFrameHeight = h * scale;
        state.mCenterPosX = streamSize.width / 2f;
        state.mCenterPosY = streamSize.height / 2f;
        state.mViewRect = ViewStateUtils.getViewRect(state, state.mFrameWidth, state.mFrameHeight);
        return state;
    }
}
