/*
 * Contract for the camera manager. It covers a preview-state query, record and preview state
 * enums, and ApiProvider, through which the manager obtains the beauty, filter and sticker APIs
 * from its owner.
 */
package com.selterel.moblle.camera.api;

import com.selterel.moblle.camera.api.beauty.BeautyAPI;
import com.selterel.moblle.camera.api.filter.CameraFilterApi;
import com.selterel.moblle.camera.api.sticker.StickerAPI;

public interface ICameraMgr {


    PreviewState getPreviewState();

    public static enum RecordState {
        None, Ing, Pausing
    }

    public static enum PreviewState {
        None, Ing
    }

    interface ApiProvider {
        BeautyAPI getBeautyApi();

        CameraFilterApi getFilterApi();

        StickerAPI getStickerApi();
    }


}
