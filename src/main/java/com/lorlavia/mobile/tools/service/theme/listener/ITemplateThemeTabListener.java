/*
 * Callbacks that a template theme tab uses to hide itself and get a FragmentManager. It also
 * reports lyric theme and filter clicks, previews and exposures by station, and requests export.
 * Its lyric methods have the same signatures as ILyricThemeListener's, which it does not extend.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

import androidx.fragment.app.FragmentManager;

public interface ITemplateThemeTabListener {
    void hide();
    FragmentManager getFragmentManager();
    void onLyricThemeClick(long station);
    void onLyricThemePreview(long station);
    void onLyricThemeExposure(long station);
    void onFilterClick(long station);
    void onFilterPreview(long station);
    void onFilterExposure(long station);
    void export();
}
