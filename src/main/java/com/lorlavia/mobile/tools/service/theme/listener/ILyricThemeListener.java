/*
 * Callbacks for lyric theme click, preview and exposure events keyed by station, plus an export
 * request.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

public interface ILyricThemeListener {
    void onLyricThemeClick(long station);
    void onLyricThemePreview(long station);
    void onLyricThemeExposure(long station);
    void export();
}
