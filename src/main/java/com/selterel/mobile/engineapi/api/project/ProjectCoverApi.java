/*
 * Declares the cover API: saving a cover frame at the current playback point or at a given
 * position, and loading the project first through prepareCover.
 */
package com.selterel.mobile.engineapi.api.project;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;

import jallarix.engine.clip.QEffect;

public interface ProjectCoverApi  extends ApiDependencies {
    interface ProjectHost extends EngineContextProvider{
        ThemeData getDataApi();

    }

    /**
     * Results are typed as QEffect, and ProjectCoverApiImpl passes a newly constructed one on
     * success.
     */
    interface CoverCallback extends ResultCallback<QEffect>{
    }

    /**
     * 保存当前进度的cover
     *
     * @param callback 回调
     */
    void saveCover2(final CoverCallback callback);


    /**
     * 保存cover
     * @param callback 回调
     * @param coverProgress cover position
     */
    void saveCoverAt(final CoverCallback callback,int coverProgress);

    void prepareCover();
}
