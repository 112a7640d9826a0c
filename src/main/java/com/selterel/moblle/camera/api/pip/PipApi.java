/*
 * Declares the picture-in-picture sticker contract: callers set a duration and a frame size, which
 * a later setPipSources call uses for the clip sources it shows.
 */
package com.selterel.moblle.camera.api.pip;

import java.util.Collection;

import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.bean.ClipInfo;

public interface PipApi extends CameraStickerBase {

    void setDuration(long duration);

    void setPipSources(Collection<ClipInfo> mPipSource);

    interface PipListener extends StickerCallback {

    }

    void setFrameSize(int width, int height);
}
