/*
 * Contract for reading, applying, clearing and tuning the storyboard's background music, reporting
 * results to a ResultCallback. MusicCallback is the provider an implementation reads its
 * storyboard, engine context and player from.
 */
package com.selterel.mobile.engineapi.api.music;

import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.api.ApiDependencies;

public interface MusicApi extends ApiDependencies{
    String getMusicPath();

    void setMixPresent(int mixPresent);

    void ensureBackgroundMusic(ResultCallback callback);

    void load();

    MusicBean getMusic();

    void applyMusic(MusicBean music, ResultCallback callback);

    void clearMusic();

    /** Clears the music, then tells the callback (success, finish). */
    default void clearMusic(ResultCallback callback) {
        clearMusic();
        if (callback != null) {
            callback.onSuccess(null);
            callback.onFinish();
        }
    }

    interface MusicCallback extends EngineContextProvider{

    }
}
