/*
 * Keeps the current preview mode and frame size and forwards changes to the camera manager taken
 * from the context. Storing a frame size also passes it to the manager, and applying one then
 * resizes the preview with it. Toggling the mode is refused until the manager reports ready, and
 * then the basic API is asked to refresh the preview mode.
 */
package com.selterel.moblle.camera.api.preview;

import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.ICameraMgr;

public class PreviewApiImpl extends CameraApiBase implements PreviewApi {

    public static final String TAG = "PreviewAPIImpl";

    public PreviewContext context;

    public int mode = MODE_A;
    /**
     * Starts as p9_16_Full until setFrameSize or applyFrameSize replaces it.
     */
    public CameraFrameSize frameSize = CameraFrameSize.p9_16_Full;

    public PreviewApiImpl(PreviewContext context) {
        this.context = context;
    }

    @Override
    public void applyFrameSize(CameraFrameSize cameraFrameSize) {
        setFrameSize(cameraFrameSize);
        // Passes the field just written by setFrameSize, so it matches the argument.
        context.getCameraMgr().updatePreviewSize(frameSize, false);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public boolean toggleMode() {
        // Returns false without touching mode while the camera manager is not ready.
        if (!context.getCameraMgr().isReady())
            return false;

        // alternates between the two modes
        mode = (mode + 1) % 2;
        // Called only after mode has been flipped, for example from MODE_A (1) to (1 + 1) % 2 = 0,
        // which is MODE_B.
        context.getBasicApi().refreshPreviewMode();
        return true;
    }

    @Override
    public ICameraMgr.PreviewState getPreviewState() {
        return context.getCameraMgr().getPreviewState();
    }

    @Override
    public void setFrameSize(CameraFrameSize cameraFrameSize) {
        frameSize = cameraFrameSize;
        context.getCameraMgr().setFrameSize(cameraFrameSize);
    }

    @Override
    public CameraFrameSize getFrameSize() {
        return frameSize;
    }
}
