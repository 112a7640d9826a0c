/*
 * Callbacks that a sticker tab raises for clicks, exposures and previews, each keyed by a long
 * station value; a click also passes a path.
 */
package com.lorlavia.mobile.tools.service.sticker;

public interface StickerEditorTabListener {
    void onStickerClick(long station, String path);
    void onStickerExposure(long station);
    void onStickerPreview(long station);
}
