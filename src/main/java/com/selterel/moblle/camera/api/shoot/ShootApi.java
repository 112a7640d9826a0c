/*
 * Defines still capture with and without effects, each reporting the saved file path through a
 * ShootCallback. The context supplies the camera manager and the preview API.
 */
package com.selterel.moblle.camera.api.shoot;

import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.preview.PreviewApi;

public interface ShootApi extends CameraStickerBase {

    void captureImage(final ShootCallback callbackTarget);

    void capturePlainImage(final ShootCallback callbackTarget);

    public interface ShootContext extends CameraStickerBase.StickerCallback {
        /**
         * @return get Camera manager, which is associated with current context
         */
        CameraMgr getCameraMgr();

        /**
         * The preview mode read from here decides a flag passed when a plain image is taken.
         */
        PreviewApi getPreviewApi();
    }

}
