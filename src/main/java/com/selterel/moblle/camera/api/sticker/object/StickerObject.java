/*
 * Wraps one CameraStickerObject, built in the constructor from the four arguments passed straight
 * through, and exposed both as a public field and by a getter.
 */
package com.selterel.moblle.camera.api.sticker.object;

import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;

public class StickerObject {

    public CameraStickerObject sticker;

    public StickerObject(String objTypeS, long objTypeI, String strObjectID, boolean bBg) {
        sticker = new CameraStickerObject(objTypeS, objTypeI, strObjectID, bBg);
    }

    public CameraStickerObject getSticker() {
        return sticker;
    }
}
