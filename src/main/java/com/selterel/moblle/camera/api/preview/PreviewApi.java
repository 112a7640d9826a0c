/*
 * Defines the preview controls: a frame size that can be stored alone or stored and applied to the
 * preview, and a mode that flips between MODE_A and MODE_B. PreviewContext supplies the camera
 * manager and the basic API that implementations call into.
 */
package com.selterel.moblle.camera.api.preview;

import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.basic.BasicAPI;

public interface PreviewApi extends CameraStickerBase {

    public static final int MODE_B = 0;
    public static final int MODE_A = 1;

    /**
     * Unlike setFrameSize, the implementation here also asks the camera manager to update the
     * preview size.
     */
    void applyFrameSize(CameraFrameSize cameraFrameSize);

    /**
     * @see PreviewApi#MODE_A
     * @see PreviewApi#MODE_B
     * @return A or B
     */
    int getMode();

    boolean toggleMode();

    ICameraMgr.PreviewState getPreviewState();

    void setFrameSize(CameraFrameSize cameraFrameSize);

    CameraFrameSize getFrameSize();


    public interface PreviewContext extends CameraStickerBase.StickerCallback {
        CameraMgr getCameraMgr();
        BasicAPI getBasicApi();
    }

}
