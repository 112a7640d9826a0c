/*
 * Declares the focus, zoom and exposure controls a camera feature exposes. It also declares a
 * callback that adds a focus-position report to the base result callback, and a host contract that
 * supplies a Context and a CameraMgr.
 */
package com.selterel.moblle.camera.api.focus;

import android.content.Context;

import com.selterel.moblle.camera.api.CameraMgr;

public interface FocusController extends com.selterel.moblle.camera.api.CameraStickerBase {

    interface FocusCallback<T> extends com.selterel.moblle.camera.api.CameraStickerBase.ResultCallback {
        /**
         * FocusApi calls this with the tap coordinates exactly as they were passed to focusAt.
         */
        void onFocusSuccess(float x, float y);
    }

    public interface FocusHost extends StickerCallback {
        Context getContext();

        /**
         * FocusApi reads the display parameters and the preview SurfaceView from this object.
         */
        CameraMgr getFocusHelper();
    }

    /**
     * @description: 在指定位置请求聚焦
     */
    void focusAt(float x, float y);

    /**
     * @param callback
     * @description: 设置聚焦回调
     */
    void setFocusCallback(FocusCallback callback);

    /**
     * @description: 设置中心曝光
     */
    void centerExposure();

    /**
     * @param percent
     * @description: 设置缩放百分比
     */
    void setZoom(int percent);

    /**
     * @param level
     * @description: 设置曝光强度
     */
    void setExposureLevel(int level);

}
