/*
 * Declares beauty adjustments as integer levels for each effect, with getters that return the last
 * stored level; BeautyAPIImpl stores each level and applies or removes the matching engine
 * operator.
 */
package com.selterel.moblle.camera.api.beauty;

import com.selterel.moblle.camera.api.CameraStickerBase;

public interface BeautyAPI extends CameraStickerBase {

    void setWhite(int whiteLevel);

    void setSharpen(int whiteLevel);

    void setSkinColor(int skinColorLevel);

    void setSoftSkin(int whiteLevel);

    void setHongRun(int whiteLevel);

    void setSlim(int whiteLevel);

    void setBigEye(int whiteLevel);

    int getSoftSkin();

    int getHongRun();

    int getSharpen();

    int getWhite();

    int getSkinColor();

    int getSlim();

    long getWhiteEffectId();

    interface BeautyEnvironment extends StickerCallback {

    }
}
