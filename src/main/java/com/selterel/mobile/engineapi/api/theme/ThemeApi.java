/*
 * Declares the theme contract: building ThemeEntry objects, loading the default theme, applying a
 * theme with a result listener, and querying run state, subtitle info models and effects.
 * ThemeApiHost adds ThemeData to the engine context that implementations use.
 */
package com.selterel.mobile.engineapi.api.theme;

import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.theme.object.ThemeEntry;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;

import java.util.List;

import jallarix.engine.clip.QEffect;

public interface ThemeApi extends ApiDependencies {

    public interface ThemeApiHost extends EngineContextProvider {
        ThemeData getDataApi();
    }

    public interface ThemeApplyListener<T> extends ResultCallback {

    }

    ThemeEntry createTheme(String ttidPath, long id);

    ThemeEntry getCurrentTheme();

    List<EngineSubtitleInfoModel> getSubtitleInfoModels(MSize mSize, long id, String text);

    void loadDefaultTheme();

    boolean isRunning();

    QEffect getEffect(int effectID, int type);

    void applyTheme(ThemeEntry theme, ThemeApplyListener listener);
}
