/*
 * Public entry that exposes the shared playback and clip data objects, plus a load step that fills
 * them.
 */
package com.selterel.mobile.engineapi.api.data;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.module.ClipInfo;
import com.selterel.mobile.engineapi.api.data.module.PlaybackData;

/**
 * 对外操作的核心接口
 *
 */
public interface ThemeData extends ApiDependencies {

    PlaybackData getPlaybackData();

    ClipInfo getClipInfo();

    void load();

    interface ThemeCallback<T> extends ResultCallback {
    }

}
