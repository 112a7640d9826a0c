/*
 * Declares the contract for editing a theme. A ThemeInfo is applied with progress reported through
 * ThemeEditListener, its template, track, music and picture parameters are set, and the current
 * theme's state can be queried. ThemeEditApiHost adds ThemeData and MusicApi to the engine context
 * that implementations draw on.
 */
package com.selterel.mobile.engineapi.api.theme;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.music.MusicApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;

public interface ThemeEditApi extends ApiDependencies {

    public interface ThemeEditApiHost extends EngineContextProvider {
        ThemeData getDataApi();

        MusicApi getMusicApi();
    }

    /**
     * Gives onFinish an empty default, so implementers only write onStart and whatever else
     * ResultCallback requires.
     */
    public interface ThemeEditListener<T> extends ResultCallback {
        void onStart();

        /** The theme edit reports its start through onStart. */
        default void onFinish() {
        }
    }

    void applyThemeObject(ThemeInfo theme, ThemeEditListener listener);

    void setThemeParams(int templateId, int trackId, String musicPath, String headPic);

    boolean isRunning();

    String getThemeName();

    int getThemeIndex();

    void setEnabled(boolean enable);

    void prepare();

    String getThemePath();

    void reload();

    ThemeInfo createThemeObject(String ttid, long id, String filePath);

    int getSelectedCount();

    ThemeInfo getCurrentThemeObject();
}
