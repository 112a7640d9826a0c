/*
 * Builds sticker objects for the editor, either new from a downloaded effect path at the current
 * playback position or rebuilt from an engine effect already in the clip. It also exposes a
 * StickerListEditor whose calls edit those objects. The editor finds its target through
 * StickerCallback.getCurrentObject and reports changes through updateSticker. Timing for new
 * stickers comes from the PlaybackData progress values. The stickers list starts empty, and both
 * getStickers methods return the same list.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.text.TextUtils;

import com.selterel.mobile.engineapi.api.data.module.PlaybackData;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerListEditor;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.LinkedList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QRect;

public class StickerModule {
    // Duration limits for a newly created sticker.
    public static final int MAX_DURATION = 2000;
    public static final int MIN_DURATION = 300;
    public PlaybackData dataProvider;
    public FakeObject.EngineHost engineHost;
    /**
     * Starting size used by createSticker; setSize rounds to hundredths, so 0.05 is stored
     * unchanged.
     */
    public float defaultScale = 0.05f;
    /**
     * Shared by reference with the editor below; no method in this class adds to it, so callers
     * fill it.
     */
    public LinkedList<StickerFObject> stickers;

    public StickerCallback callback;

    public StickerListEditor inputListener;

    public LinkedList<StickerFObject> getStickers() {
        return stickers;
    }

    public StickerModule(PlaybackData dataProvider, FakeObject.EngineHost host, StickerCallback stickerCallback) {
        this.dataProvider = dataProvider;
        this.engineHost = host;
        this.callback = stickerCallback;
        this.stickers = new LinkedList<>();
        // The anonymous editor reads this module's callback and stickers fields at call time, so
        // the callback must be non-null before any editor call that consults it.
        this.inputListener = new StickerListEditor() {
            @Override
            public void setSource(String source) {
                // Only acts when the object being edited is a sticker. setEffectPath also
                // refreshes the template id and dimensions, and then the sticker is sent out
                // through updateSticker.
                FakeObject tFObject = callback.getCurrentObject();
                if(tFObject instanceof StickerFObject)
                {
                    tFObject.setEffectPath(source);
                    callback.updateSticker((StickerFObject) tFObject);
                }
            }

            @Override
            public LinkedList<StickerFObject> getStickers() {
                return stickers;
            }

            @Override
            public void addSticker(StickerFObject object) {
                if(object == null)
                    return;
                // Snapshots the sticker's current state; no update is sent here.
                object.saveState();
            }

            @Override
            public void removeSticker(StickerFObject object) {
                if(object == null)
                    return;
                // Rolls the sticker back to its last snapshot if one exists (otherwise it is
                // unchanged), then reports it through updateSticker either way.
                object.restoreState();
                callback.updateSticker(object);
            }

            @Override
            public void selectSticker(StickerFObject object) {
                if(object == null)
                    return;
                // Drops the snapshot, so a later removeSticker restores nothing and only reports
                // the sticker as it is.
                object.clearBundle();
            }

            @Override
            public void setStickerSelected(boolean selected,StickerFObject object) {
                if(object == null)
                    return;
                // The open-animation flag is written and reported only when it actually changes,
                // so repeated calls with the same value send no update.
                if(object.isOpenAnim() != selected)
                {
                    object.setOpenAnim(selected);
                    callback.updateSticker(object);
                }
            }

            @Override
            public void setEditable(boolean editable) {
                // Same change-only rule as setStickerSelected, applied to the object currently
                // being edited and only if it is a sticker.
                FakeObject tFObject = callback.getCurrentObject();
                if(tFObject instanceof StickerFObject)
                {
                    if(tFObject.isOpenAnim() != editable)
                    {
                        tFObject.setOpenAnim(editable);
                        callback.updateSticker((StickerFObject) tFObject);
                    }
                }
            }
        };
    }

    public StickerListEditor getInputListener() {
        return inputListener;
    }

    /**
     * Implemented by the owner of this module. The editor uses updateSticker and getCurrentObject;
     * refreshStickers is not called anywhere in this class.
     */
    public interface StickerCallback {
        void refreshStickers(LinkedList<StickerFObject> stickers);

        void updateSticker(StickerFObject object);

        FakeObject getCurrentObject();
    }

    /**
     * New sticker centred at (0.5, 0.5) with no rotation, running from the playback position to
     * the total length, trimmed to a 300..2000 window. Progress 9900 of 10000 gives 9700..10000,
     * progress 1000 gives 1000..3000, and progress 8500 keeps 8500..10000.
     */
    public StickerFObject createSticker(String downloadPath, int category) {
        StickerFObject CTStickerObject = new StickerFObject(engineHost);
        CTStickerObject.setEffectPath(downloadPath);
        CTStickerObject.setX(0.5f);
        CTStickerObject.setY(0.5f);
        CTStickerObject.setAngle(0f);
        CTStickerObject.setSize(defaultScale);
        CTStickerObject.setGroupId(category);
        int startTime = dataProvider.getProgress();
        int endTime = dataProvider.getTotalProgress();
        int duration = endTime - startTime;
        if (duration < MIN_DURATION) {
            startTime = endTime - MIN_DURATION;
        } else if (duration >= MAX_DURATION) {
            endTime = startTime + MAX_DURATION;
        }
        CTStickerObject.setStartTime(startTime);
        CTStickerObject.setEndTime(endTime);
        return CTStickerObject;
    }

    /**
     * Rebuilds a sticker for an existing engine effect. It keeps the given effectIndex instead of
     * drawing a new one and marks the sticker as not new. Returns null for a null effect.
     */
    public StickerFObject createStickerFromEffect(QEffect effect, int effectIndex, int groupId) {
        if(effect == null)
            return null;
        StickerFObject object = new StickerFObject(engineHost,effectIndex);
        // The effect must carry a media source whose source is a String path; the casts throw
        // otherwise.
        String filePath = (String) ((QMediaSource)effect.getProperty(4104)).getSource();
        object.setGroupId(groupId);
        object.setNew(false);
        object.setAngle((Float) effect.getProperty(4121));
        QRect qRect = (QRect) effect.getProperty(4102);
        if(qRect != null){
            // Position is the rect centre divided by 10000: left 2000 and right 6000 give x 0.4.
            object.setX((qRect.right + qRect.left) / 2F / 10000F);
            object.setY((qRect.bottom + qRect.top) / 2F / 10000F);
        }
        QRange qRange = (QRange) effect.getProperty(4098);
        // End is the first range value plus the second: 1000 and 2500 give an end of 3500.
        object.setStartTime(qRange.get(0));
        object.setEndTime(qRange.get(0) + qRange.get(1));
        // An empty or null path is skipped, leaving the effect path and template id unset.
        if(!TextUtils.isEmpty(filePath)){
            object.setEffectPath(filePath);
        }
        if(qRect != null){
            // Sizing runs after the path is set, because fitToWidth reloads dimensions from that
            // path; the rect's width becomes the target relative width.
            object.fitToWidth(qRect.right - qRect.left);
        }
        return object;
    }

    @Override
    public String toString() {
        // Writes a count header and then one line per sticker; a null list prints a count of 0 and
        // nothing else.
        StringBuffer builder = new StringBuffer();
        if (stickers != null) {
            builder.append("Sticker(");
            builder.append(stickers.size());
            builder.append(")");
            builder.append("\n");
            for (StickerFObject object : stickers) {
                builder.append(object.toString());
                builder.append("\n");
            }
        } else {
            builder.append("Sticker(");
            builder.append(0);
            builder.append(")");
            builder.append("\n");
        }
        return builder.toString();
    }
}
