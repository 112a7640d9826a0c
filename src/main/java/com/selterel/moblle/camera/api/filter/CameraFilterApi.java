/*
 * Declares the filter API that a camera filter implementation offers, and the host it relies on,
 * which supplies the camera manager used for recording state.
 */
package com.selterel.moblle.camera.api.filter;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;

public interface CameraFilterApi extends CameraStickerBase {
    void setTemplate(VidTemplate template);

    VidTemplate getTemplate();

    @Deprecated
    int updateFilterValue(int intensity);

    /**
     * 设置子滤镜特效。
     */
    @Deprecated
    public int setSubTemplateEffect(long idArrayStart,
                                    long nFilterIdx,
                                    boolean bIsPlayPre);

    /**
     * Adds access to the camera manager on top of the sticker callbacks.
     */
    interface FilterHost extends StickerCallback {

        CameraMgr getFilterOperator();
    }
}
