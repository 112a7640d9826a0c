/*
 * Abstracts a preview view's surface: its holder, surface and preview sizes, the visible rect for
 * an aligned video size, whether that size needs a resize, and a callback for surface change and
 * destruction.
 */
package com.dordeno.engine.component.vvc.vvcsdk.player;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

public interface VVCPlayerViewHost {
    SurfaceHolder getSurfaceHolder();

    boolean needsResize(int alignVideoShowWidth, int alignVideoShowHeight);

    VeMSize getSurfaceSize();

    interface SurfaceCallback {

        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    void setIPlayerListener(SurfaceCallback surfaceCallback);

    VeMSize getPreviewSize();

    Rect getSurfaceRect(int alignVideoShowWidth, int alignVideoShowHeight);
}
