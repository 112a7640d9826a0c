/*
 * Declares a subtitle and sticker API contract much like SubtitleApi, but with a
 * SubtitleObjectLookup for sticker input in place of the object provider and sticker editor.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleObjectManager;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleTouchManager;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleObjectLookup;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleTransformListener;

public interface StickerSubtitleApi extends ApiDependencies {


    SubtitleTransformListener getSubtitleInputApi();

    BubbleTouchManager getBubbleInputApi();

    SubtitleObjectLookup getStickerInputApi();

    SubtitleListEditor getSubtitleStyleApi();

    BubbleObjectManager getDataApi();

    void load();

    /**
     * Host contract that supplies ThemeData next to the inherited engine context.
     */
    interface BasicApiHost extends ApiDependencies.EngineContextProvider{
        ThemeData getBasicApi();
    }
}
