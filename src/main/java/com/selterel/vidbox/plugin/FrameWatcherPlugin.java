/*
 * Toggles a floating frame overlay: each start either shows and starts it or hides and stops it,
 * once the app is allowed to draw overlays. The FloatingFrame is created on the first permitted
 * start and reused after that.
 */
package com.selterel.vidbox.plugin;

import com.dynamicload.framework.util.ContextHolder;
import com.selterel.vidbox.pluginimpl.framewatcher.FloatingFrame;
import com.selterel.vidbox.util.OverlayPermissionHelper;

public class FrameWatcherPlugin extends BasePlugin {

    private FloatingFrame mFloatingFrame;

    @Override
    public String getKey() {
        return FrameWatcherPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "帧率监测";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        // Without overlay permission, start only requests it and returns, so the user must start
        // the plugin again once permission is granted.
        if (!OverlayPermissionHelper.INSTANCE.hasOverlayPermission(ContextHolder.get())) {

            OverlayPermissionHelper.INSTANCE.requestOverlayPermission(ContextHolder.get());
            return;
        }

        if (null == mFloatingFrame) {
            mFloatingFrame = new FloatingFrame(getContext());
        }

        // isShowing picks the direction of the toggle, so two starts in a row first show the frame
        // and then hide it.
        if (mFloatingFrame.isShowing()) {
            mFloatingFrame.hide();
            mFloatingFrame.stop();
        } else {
            mFloatingFrame.show();
            mFloatingFrame.start();
        }
    }

    @Override
    public void onStop() {
        mFloatingFrame.hide();
        mFloatingFrame.stop();
    }
}
