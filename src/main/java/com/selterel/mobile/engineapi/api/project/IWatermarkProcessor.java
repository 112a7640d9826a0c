/*
 * Declares an asynchronous watermark operation that reports through a callback. The callback has a
 * start event and then either a success with the created effect or a failure with a message.
 */
package com.selterel.mobile.engineapi.api.project;

import jallarix.engine.clip.QEffect;

/**
 * Puts a watermark template (.xyt) on a picture: the watermark of the cloud picture templates.
 */
public interface IWatermarkProcessor {

    /**
     * Writes the picture at srcPath, at width x height (its own size when either is 0 or less),
     * with the watermark template on it, to dstPath, the watermark effect on the given layer.
     */
    void addWatermark(String watermarkPath, int width, int height, String srcPath, String dstPath,
                      int layer, Callback callback);

    /**
     * In WatermarkProcessor, onStart comes first and then exactly one of onSuccess or onFailed.
     */
    interface Callback {
        void onStart();

        void onSuccess(QEffect effect);

        void onFailed(String error);
    }
}
