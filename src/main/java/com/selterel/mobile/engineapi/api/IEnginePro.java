/*
 * Contract for the engine facade kept by the router: one ThemeData plus trim, subtitle, filter,
 * music, cover, theme and theme lyric APIs. It also covers the player and storyboard accessors and
 * the storyboard setup step.
 */
package com.selterel.mobile.engineapi.api;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.effect.EffectApi;
import com.selterel.mobile.engineapi.api.music.MusicApi;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleApi;
import com.selterel.mobile.engineapi.api.subtitle.SubtitleApi;
import com.selterel.mobile.engineapi.api.theme.ThemeApi;
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.engineapi.api.trim.TrimApi;

import jallarix.engine.storyboard.QStoryboard;

public interface IEnginePro extends IBaseKeepProguardService {
    ThemeData getDataApi();

    void initStoryBoard();

    /**
     * Returns a separate engine whose storyboard is already set up; in EngineProImpl it starts
     * without a player API.
     */
    IEnginePro newInstance();

    TrimApi getClipApi();

    SubtitleApi getBubbleApi();

    EffectApi getFilterApi();

    MusicApi getMusicApi();

    StickerSubtitleApi getCoverSubtitleAPI();

    public IPlayerApi getPlayerApi();

    ProjectCoverApi getProjectApi();

    QStoryboard getStoryboard();

    ThemeApi getThemeAPI();

    ThemeEditApi getThemeLyricApi();


    void setPlayerApi(IPlayerApi iPlayerApi);


}
