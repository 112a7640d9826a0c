/*
 * Turns the engine's video info for a file into size models: getVideoInfoModel copies fields 3, 4,
 * 5, 9 and 10 into a MediaSizeInfo, or returns an empty one when the engine gives no info.
 * getSourceSize and getVideoSize each repeat that lookup and keep only its first two values.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

import com.dordeno.engine.component.vvc.vvcsdk.model.editor.MediaSizeInfo;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.SourceSize;

public class EngineUtils {
    public static MediaSizeInfo getVideoInfoModel(QEngine engine, String path) {
        MediaSizeInfo mediaSizeInfo;
        QVideoInfo videoInfo = QUtils.getVideoInfo(engine, path);
        if (videoInfo != null) {
            mediaSizeInfo = new MediaSizeInfo(videoInfo.get(3), videoInfo.get(4), videoInfo.get(5), videoInfo.get(9), videoInfo.get(10));
        } else {
            mediaSizeInfo = new MediaSizeInfo();
        }
        return mediaSizeInfo;
    }

    /** The source's picture size (0x0 when the engine cannot read it). */
    public static SourceSize getSourceSize(QEngine engine, String path) {
        MediaSizeInfo model = getVideoInfoModel(engine, path);
        return new SourceSize(model.first, model.second);
    }

    /**
     * Same lookup as getSourceSize, returned as the VeMSize type that the sizing code in
     * ClipGroupUtils works with.
     */
    public static VeMSize getVideoSize(QEngine engine, String path) {
        MediaSizeInfo model = getVideoInfoModel(engine, path);
        VeMSize VeMSize = new VeMSize(model.first, model.second);
        return VeMSize;
    }
}
