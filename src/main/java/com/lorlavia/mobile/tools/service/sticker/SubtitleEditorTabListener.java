/*
 * Callbacks that a subtitle tab uses to hide itself and get a FragmentManager. It also reports
 * click, exposure and preview events keyed by station, and a click passes a path.
 */
package com.lorlavia.mobile.tools.service.sticker;

import androidx.fragment.app.FragmentManager;

public interface SubtitleEditorTabListener {
    void hide();
    FragmentManager getFragmentManager();
    void onSubtitleClick(long station, String path);
    void onSubtitleExposure(long station);
    void onSubtitlePreview(long station);
}
