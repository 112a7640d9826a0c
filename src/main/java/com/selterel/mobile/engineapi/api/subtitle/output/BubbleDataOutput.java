/*
 * Receives notifications about subtitle and sticker objects: whole lists when they are loaded or
 * updated, and single objects when they are added, removed or changed. For a subtitle change, a
 * SubtitleChangedContent value says which aspect changed.
 */
package com.selterel.mobile.engineapi.api.subtitle.output;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.util.List;

public interface BubbleDataOutput {
    /**
     * Passed with onSubtitleChanged to identify which part of the subtitle changed.
     */
    enum SubtitleChangedContent {
        All, Text, Location, Rotation, Color, Size, Effect, Time, OpenAnim
    }

    void onSubtitleListLoaded(List<SubtitleFObject> list);

    void onObjectListLoaded(List<FakeObject> list);

    void onStickerAdded(StickerFObject stickerFObject);

    void onObjectListUpdated(List<FakeObject> list);

    void onStickerListLoaded(List<StickerFObject> list);

    void onSubtitleAdded(SubtitleFObject subtitle);

    void onStickerRemoved(StickerFObject stickerFObject);

    void onSubtitleRemoved(SubtitleFObject subtitle);

    void onSubtitleChanged(SubtitleFObject subtitle, SubtitleChangedContent changedContent);

    void onStickerChanged(StickerFObject stickerFObject);

}
