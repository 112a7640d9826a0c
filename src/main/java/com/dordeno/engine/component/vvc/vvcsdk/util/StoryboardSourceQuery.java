/*
 * Builds lists of VVCSourceModel from a storyboard in one of two ways. One way makes a model per
 * clip through StoryboardClipUtils; the other makes a model per effect in a numbered group on the
 * storyboard's data clip through ClipGroupUtils. The typed getters are thin wrappers that pass a
 * fixed group ID to getSourceModelsByType. getAllSourceModels and getSourceModelsByType return an
 * empty list, never null, when there is nothing to read.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class StoryboardSourceQuery {

    /**
     * Each typed getter passes one fixed group ID: video 1, effects 20, transitions 11, overlays
     * 4, audio 3.
     */
    public static List<VVCSourceModel> getVideoSourceModels(QStoryboard storyboard, VeMSize streamSize) {
        return getSourceModelsByType(storyboard, 1, streamSize);
    }

    /**
     * Walks clip indices 0 to getClipTotal - 1 through getSourceModelAt and leaves out indices
     * with no clip. Because of that, list positions can differ from clip indices.
     */
    public static CopyOnWriteArrayList<VVCSourceModel> getAllSourceModels(QStoryboard storyboard) {
        CopyOnWriteArrayList<VVCSourceModel> models = new CopyOnWriteArrayList<>();
        if (storyboard == null) {
            return models;
        }
        int count = StoryboardClipUtils.getClipTotal(storyboard);
        for (int i = 0; i < count; ++i) {
            VVCSourceModel m = getSourceModelAt(storyboard, i);
            if (m != null) {
                models.add(m);
            }
        }

        return models;
    }


    /**
     * Each non-null effect in group groupID on the data clip becomes one model. The index i given
     * to the factory is the effect's position in the group, so it still counts null effects that
     * were skipped.
     */
    public static CopyOnWriteArrayList<VVCSourceModel> getSourceModelsByType(QStoryboard stb, int groupID, VeMSize streamSize) {
        CopyOnWriteArrayList<VVCSourceModel> models = new CopyOnWriteArrayList<>();
        if (stb == null) {
            return models;
        }
        QClip dataClip = stb.getDataClip();
        if (dataClip == null) {
            return models;
        }
        int count = ClipGroupUtils.getGroupEffectCount(dataClip, groupID);
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                QEffect qEffect = ClipGroupUtils.findGroupEffect(dataClip, groupID, i);
                if (qEffect != null) {
                    VVCSourceModel vvcSourceModel;
                    // If isSupportedCode accepts the group, the video-style factory is used, and
                    // it also receives the storyboard and streamSize. Other groups use the
                    // audio-style factory, which receives neither.
                    if (ClipGroupUtils.isSupportedCode(groupID)) {
                        vvcSourceModel = VVCSourceModel.getVVCSourceModelByVideoEffect(stb, qEffect, groupID, i, ClipGroupUtils.toSourceType(groupID), streamSize);
                    } else {
                        vvcSourceModel = VVCSourceModel.getVVCSourceModelByAudioEffect(qEffect, i, ClipGroupUtils.toSourceType(groupID));
                    }
                    models.add(vvcSourceModel);
                }
            }
        }
        return models;
    }


    /**
     * Unlike the typed getters, both the effect list and its conversion come from VVCEffectUtil
     * rather than from a fixed group on the data clip.
     */
    public static List<VVCSourceModel> getMainSourceModels(QStoryboard storyboard, VeMSize streamSize) {
        List<QEffect> effects = VVCEffectUtil.getGroupEffects(storyboard);
        return VVCEffectUtil.toSourceModels(effects, storyboard, streamSize);
    }

    public static CopyOnWriteArrayList<VVCSourceModel> getEffectModels(QStoryboard storyboard, VeMSize streamSize) {
        return getSourceModelsByType(storyboard, 20, streamSize);
    }

    public static List<VVCSourceModel> getTransitionModels(QStoryboard storyboard, VeMSize streamSize) {
        return getSourceModelsByType(storyboard, 11, streamSize);
    }

    public static List<VVCSourceModel> getOverlayModels(QStoryboard storyboard, VeMSize streamSize) {
        return getSourceModelsByType(storyboard, 4, streamSize);
    }

    public static List<VVCSourceModel> getAudioModels(QStoryboard storyboard, VeMSize streamSize) {
        return getSourceModelsByType(storyboard, 3, streamSize);
    }

    /**
     * Returns null when no clip exists at index; otherwise the clip and its index go to the
     * clip-based factory.
     */
    public static VVCSourceModel getSourceModelAt(QStoryboard storyboard, int index) {
        QClip clip = StoryboardClipUtils.getClipAt(storyboard, index);
        if (clip == null) {
            return null;
        }
        return VVCSourceModel.getVVCSourceModelByClip(storyboard, clip, index);
    }

}
