/*
 * Callbacks that a theme editor tab uses to hide itself and get a FragmentManager. It also reports
 * theme and filter clicks, previews and exposures, each keyed by station.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

import androidx.fragment.app.FragmentManager;

public interface ThemeEditorTabListener {
    void hide();
    FragmentManager getFragmentManager();
    void onThemClick(long station);
    void onThemePreview(long station);
    void onThemeExposure(long station);
    void onFilterClick(long station);
    void onFilterPreview(long station);
    void onFilterExposure(long station);
}
