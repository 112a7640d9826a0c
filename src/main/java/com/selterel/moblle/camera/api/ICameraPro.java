/*
 * Facade for the camera features, with one accessor per feature API plus init, which takes the
 * hosting Activity. In CameraProImpl, init creates the basic, preview, focus and pip APIs, and the
 * remaining accessors build their API on first call.
 */
package com.selterel.moblle.camera.api;

import android.app.Activity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.moblle.camera.api.basic.BasicAPI;
import com.selterel.moblle.camera.api.beauty.BeautyAPI;
import com.selterel.moblle.camera.api.filter.CameraFilterApi;
import com.selterel.moblle.camera.api.focus.FocusController;
import com.selterel.moblle.camera.api.music.MusicApi;
import com.selterel.moblle.camera.api.pip.PipApi;
import com.selterel.moblle.camera.api.preview.PreviewApi;
import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.api.shoot.ShootApi;
import com.selterel.moblle.camera.api.sticker.StickerAPI;

public interface ICameraPro extends IBaseKeepProguardService {



    BasicAPI getBasicApi();

    PreviewApi getPreviewApi();

    FocusController getFocusApi();

    BeautyAPI getBeautyApi();

    CameraFilterApi getFilterApi();

    StickerAPI getStickerApi();

    ShootApi getShootApi();

    MusicApi getMusicApi();

    PipApi getPipApi();

    RecordApi getRecordApi();

    /**
     * In CameraProImpl, each call replaces the basic, preview, focus and pip instances, while
     * lazily built APIs keep theirs.
     */
    void init(Activity activity);


}
