/*
 * Creates subtitle objects for the editor and supplies a SubtitleListEditor that applies text,
 * colour, size, effect and animation edits to the subtitle being edited, with snapshot-based undo
 * over the whole list. Edits find their target through SubtitleCallback.getCurrentObject and
 * report each change with notifyChanged and a SubtitleChangedContent tag naming what changed. Undo
 * instead pushes the whole list through updateSubtitles. New subtitles are timed from PlaybackData
 * progress. Subtitles rebuilt from an engine effect take their text, colour, angle, position and
 * timing from the effect, and their frame path from the template service. After clear, neither
 * createSubtitle nor the editor can be used.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.selterel.mobile.engineapi.api.data.module.PlaybackData;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleListEditor;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput.SubtitleChangedContent;

import java.util.LinkedList;
import java.util.List;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QRect;

public class SubtitleModule {
    // Duration limits for a newly created subtitle.
    public static final int MAX_DURATION = 2000;
    public static final int MIN_DURATION = 300;
    public static final String PLACEHOLDER_TEXT = "THIS IS TEST";
    public PlaybackData dataProvider;
    public FakeObject.EngineHost engineHost;
    public LinkedList<SubtitleFObject> subtitles;
    /**
     * Holds the SubtitleCallback passed to the constructor. The editor reads this field at call
     * time, so clear() nulling it also affects editors already handed out.
     */
    public SubtitleCallback stickerModule;
    public SubtitleListEditor inputListener;


    public LinkedList<SubtitleFObject> getSubtitles() {
        return subtitles;
    }

    public SubtitleModule(PlaybackData dataProvider, FakeObject.EngineHost host, SubtitleCallback callback) {
        this.dataProvider = dataProvider;
        this.stickerModule = callback;
        this.engineHost = host;
        this.subtitles = new LinkedList<>();
        this.inputListener = new SubtitleListEditor() {
            @Override
            public void setSource(String source) {
                // Retargets only a subtitle being edited. setEffectPath reloads the template id
                // and dimensions before the Effect change is reported.
                FakeObject tFObject = stickerModule.getCurrentObject();
                if(tFObject instanceof SubtitleFObject)
                {
                    tFObject.setEffectPath(source);
                    stickerModule.notifyChanged((SubtitleFObject) tFObject, SubtitleChangedContent.Effect);
                }
            }

            @Override
            public void clear() {
                // Snapshots every subtitle with saveState and leaves the list itself as is; undo
                // later returns each subtitle to this snapshot.
                for (SubtitleFObject object:
                     getSubtitles()) {
                    object.saveState();
                }
            }

            @Override
            public void setEditable(boolean editable) {
                FakeObject tFObject = stickerModule.getCurrentObject();
                if(tFObject instanceof SubtitleFObject)
                {
                    // Change-only: the flag is written and OpenAnim is reported just when it
                    // differs from editable.
                    if(((SubtitleFObject) tFObject).isOpenAnim() != editable)
                    {
                        ((SubtitleFObject) tFObject).setOpenAnim(editable);
                        stickerModule.notifyChanged((SubtitleFObject) tFObject, SubtitleChangedContent.OpenAnim);
                    }
                }
            }

            @Override
            public LinkedList<SubtitleFObject> getSubtitles() {
                return SubtitleModule.this.getSubtitles();
            }

            @Override
            public void selectIndex(int i) {
                FakeObject tFObject = stickerModule.getCurrentObject();
                // The index is stored directly as the subtitle's colour value and reported as a
                // Color change.
                if(tFObject != null && tFObject instanceof SubtitleFObject)
                {
                    ((SubtitleFObject) tFObject).setColor(i);
                    stickerModule.notifyChanged((SubtitleFObject) tFObject, SubtitleChangedContent.Color);
                }
            }

            @Override
            public void undo() {
                // Restores each subtitle that still has a snapshot and leaves the others as they
                // are, then pushes the whole list through updateSubtitles once rather than per
                // object.
                for (SubtitleFObject object:
                        getSubtitles()) {
                    object.restoreState();
                }
                stickerModule.updateSubtitles(getSubtitles());
            }

            @Override
            public void redo() {
                // Drops every snapshot, so a following undo restores nothing, though it still
                // pushes the list out; nothing is reported here.
                for (SubtitleFObject object:
                        getSubtitles()) {
                    object.clearBundle();
                }
            }

            @Override
            public void addSubtitle(SubtitleFObject object) {
                if(object == null)
                    return;
                // Restores the subtitle's snapshot, if there is one, and reports it with the All
                // tag, since any field may have changed.
                object.restoreState();
                stickerModule.notifyChanged(object,SubtitleChangedContent.All);
            }

            @Override
            public void removeSubtitle(SubtitleFObject object) {
                if(object == null)
                    return;
                // Only snapshots the subtitle; nothing is reported and the list is not touched.
                object.saveState();
            }

            @Override
            public void setScale(float scale) {
                FakeObject tFObject = stickerModule.getCurrentObject();
                if(tFObject != null && tFObject instanceof SubtitleFObject)
                {
                    // setSize rounds the scale to hundredths before Size is reported, so 1.234 is
                    // stored as 1.23.
                    tFObject.setSize(scale);
                    stickerModule.notifyChanged((SubtitleFObject) tFObject, SubtitleChangedContent.Size);
                }
            }

            @Override
            public void selectSubtitle(SubtitleFObject object) {
                if(object == null)
                    return;
                // Discards the snapshot, so a later addSubtitle or undo leaves this subtitle
                // unchanged.
                object.clearBundle();
            }

            @Override
            public void setSubtitleSelected(boolean selected,SubtitleFObject object) {
                if(object == null)
                    return;
                if(object.isOpenAnim() != selected)
                {
                    object.setOpenAnim(selected);
                    stickerModule.notifyChanged(object, SubtitleChangedContent.OpenAnim);
                }
            }

            @Override
            public void setText(String text) {
                FakeObject tFObject = stickerModule.getCurrentObject();
                // Text changes go only to a subtitle being edited and are reported as Text.
                if(tFObject instanceof SubtitleFObject)
                {
                    ((SubtitleFObject) tFObject).setText(text);
                    stickerModule.notifyChanged((SubtitleFObject) tFObject, SubtitleChangedContent.Text);
                }
            }
        };
    }

    /**
     * Empties the list and drops the callback, provider and editor references. Afterwards
     * createSubtitle cannot read progress, and editor calls that reach the callback fail.
     */
    public void clear(){
        subtitles.clear();
        this.stickerModule = null;
        this.dataProvider = null;
        inputListener = null;

    }

    public SubtitleListEditor getInputListener() {
        return inputListener;
    }

    public interface SubtitleCallback {
        void updateSubtitles(List<SubtitleFObject> list);

        void notifyChanged(SubtitleFObject fObject, SubtitleChangedContent content);

        FakeObject getCurrentObject();
    }

    /**
     * Same centring and 300..2000 timing window as for stickers, at size 1 with a single space as
     * text. Progress 500 of 900 gives 500..900; progress 800 gives 600..900.
     */
    public SubtitleFObject createSubtitle(String downloadPath, int category) {
        SubtitleFObject object = new SubtitleFObject(engineHost);
        object.setText(" ");
        object.setEffectPath(downloadPath);
        object.setX(0.5f);
        object.setY(0.5f);
        object.setAngle(0f);
        object.setSize(1f);
        object.setGroupId(category);
        int startTime = dataProvider.getProgress();
        int endTime = dataProvider.getTotalProgress();
        int duration = endTime - startTime;
        if (duration < MIN_DURATION) {
            startTime = endTime - MIN_DURATION;
        } else if (duration >= MAX_DURATION) {
            endTime = startTime + MAX_DURATION;
        }
        object.setStartTime(startTime);
        object.setEndTime(endTime);

        return object;
    }

    /**
     * Rebuilds a subtitle from an engine effect with the given effectIndex and marks it as not
     * new. The effect's media source must hold a QBubbleTextSource, which supplies the angle,
     * colour and text. Returns null for a null effect.
     */
    public SubtitleFObject createSubtitleFromEffect(QEffect effect, int effectIndex, int groupId) {
        if(effect == null)
            return null;
        SubtitleFObject object = new SubtitleFObject(engineHost,effectIndex);
        QBubbleTextSource source = (QBubbleTextSource) ((QMediaSource)effect.getProperty(4104)).getSource();
        object.setGroupId(groupId);
        object.setNew(false);
        object.setAngle(source.getRotateAngle());
        object.setColor(source.getTextColor());
        object.setText(source.getText());
        QRect qRect = (QRect) effect.getProperty(4102);
        if(qRect != null){
            // Position is the rect centre divided by 10000: top 1000 and bottom 3000 give y 0.2.
            object.setX((qRect.right + qRect.left) / 2F / 10000F);
            object.setY((qRect.bottom + qRect.top) / 2F / 10000F);
        }
        QRange qRange = (QRange) effect.getProperty(4098);
        // End is the first range value plus the second: 500 and 1500 end at 2000.
        object.setStartTime(qRange.get(0));
        object.setEndTime(qRange.get(0) + qRange.get(1));
        // The frame file is looked up through the template service by the bubble's template id. An
        // empty or null path falls back to a bundled asset path, so both branches set an effect
        // path.
        String filePath = ModuleServiceMgr.getService(ITemplateService2.class)
                .getVidTemplateByTtidLong(source.getBubbleTemplateID()).getFilePath();
        if(!TextUtils.isEmpty(filePath)){
            object.setEffectPath(filePath);
        }
        else
        {
            object.setEffectPath("assets_android://jallarix/bubbleframe/0x0900500000080001.xyt");
        }
        // Sizing runs after the path is set and uses the rect's horizontal extent as its target.
        if(qRect != null)
            object.fitToHeight(qRect.right - qRect.left);
        return object;
    }

    @Override
    public String toString() {
        // Writes a count header and then one line per subtitle; a null list prints a count of 0
        // and nothing else.
        StringBuffer builder = new StringBuffer();
        if (subtitles != null) {
            builder.append("Subtitle(");
            builder.append(subtitles.size());
            builder.append(")");
            builder.append("\n");
            for (SubtitleFObject object : subtitles) {
                builder.append(object.toString());
                builder.append("\n");
            }
        } else {
            builder.append("Subtitle(");
            builder.append(0);
            builder.append(")");
            builder.append("\n");
        }
        return builder.toString();
    }
}
