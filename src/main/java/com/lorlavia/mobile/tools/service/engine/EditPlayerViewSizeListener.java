/*
 * Receives stream and frame sizes, plus a callback on first successful initialization.
 */
package com.lorlavia.mobile.tools.service.engine;

public interface EditPlayerViewSizeListener {
    void onStreamSizeInit(int width, int height);

    void onFrameSizeGet(int width, int height);

    void onFirstInitSuccess();
}
