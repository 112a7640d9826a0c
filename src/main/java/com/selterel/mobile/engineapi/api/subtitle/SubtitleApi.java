/*
 * Declares the API that BubbleSubtitleApiImpl implements: accessors for the input, object, style,
 * data and sticker helpers, plus load.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleObjectManager;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleTouchManager;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleObjectProvider;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleTransformListener;

public interface SubtitleApi extends ApiDependencies {


    SubtitleTransformListener getSubtitleInputApi();

    BubbleTouchManager getBubbleInputApi();

    SubtitleObjectProvider getSubtitleObjectApi();

    SubtitleListEditor getSubtitleStyleApi();

    BubbleObjectManager getDataApi();

    StickerListEditor getStickerApi();

    /**
     * BubbleSubtitleApiImpl implements this by building subtitle and sticker objects from the
     * clip's existing group 3 and group 8 effects.
     */
    void load();

    /**
     * BubbleSubtitleApiImpl reads the playback frame and source sizes through getBasicApi.
     */
    interface SubtitleHost extends ApiDependencies.EngineContextProvider{
        ThemeData getBasicApi();
    }
}
