/*
 * Finds, creates and adjusts engine effects, either on a given clip or on a storyboard's data
 * clip. Effects are picked by group id and by their order within that group. Source files, windows
 * and volume are written as engine properties by id. Methods return 0 on success, 2 for a missing
 * argument, 1 when an effect cannot be created, or else the engine's own result.
 */
package com.lorlavia.mobile.project.project;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

/**
 * Effects of clips and of the storyboard (on its data clip): lookup by group, time ranges, the
 * background music and the stream size.
 */
public class EffectHelper {
    public static final int PROP_EFFECT_RANGE = 4098;
    public static final int PROP_EFFECT_SOURCE = 4104;
    public static final int PROP_EFFECT_SRC_RANGE = 4108;
    public static final int PROP_EFFECT_VOLUME = 4114;
    /** Set: the effect lasts as long as its clip (it follows the clip's length). */
    public static final int PROP_EFFECT_WHOLE_CLIP = 4126;
    /**
     * This is the same id as EngineUtils.PROP_STORYBOARD_STREAM_SIZE, so setStreamSize writes what
     * EngineUtils.getStreamSize reads.
     */
    public static final int PROP_STORYBOARD_STREAM_SIZE = 16395;

    /** The index-th effect of the group on the clip, whatever its track. */
    public static QEffect getClipEffect(QClip clip, int groupId, int index) {
        if (clip == null || index < 0) {
            return null;
        }
        // n counts only effects of the group, because n++ runs only after the group test passes.
        // For groups [2, 1, 2], index 1 of group 2 returns the third effect.
        int n = 0;
        for (QEffect effect : clip.effectList()) {
            if (effect.getGroupId() == groupId && n++ == index) {
                return effect;
            }
        }
        return null;
    }

    public static QEffect findEffect(QStoryboard storyboard, int groupId, int index) {
        return storyboard == null ? null : getClipEffect(storyboard.getDataClip(), groupId, index);
    }

    public static QEffect getStoryboardEffect(QStoryboard storyboard, int groupId, int index) {
        return findEffect(storyboard, groupId, index);
    }

    /** exported: the effect spans the whole clip; otherwise it keeps its own range. */
    public static int setEffectExported(boolean exported, QEffect effect) {
        if (effect == null) {
            return 2;
        }
        return effect.setProperty(PROP_EFFECT_WHOLE_CLIP, exported);
    }

    /** Sets the effect's time range; a whole-clip effect gets (0, -1): to the end of the clip. */
    public static int setEffectRange(boolean wholeClip, int start, int length, QEffect effect) {
        if (effect == null) {
            return 2;
        }
        // refreshStoryboard keeps a negative length as it is, so a whole-clip range survives later
        // clipping.
        return effect.setProperty(PROP_EFFECT_RANGE, wholeClip ? new QRange(0, -1) : new QRange(start, length));
    }

    /** The music file of the storyboard's background music, or null. */
    public static String getBackgroundMusicPath(QStoryboard storyboard) {
        // The music is the effect ProjectHelper.getEffectAt returns for (1, 0) on the data clip; a
        // path comes back only when that effect's source holds a String.
        QEffect music = storyboard == null ? null : ProjectHelper.getEffectAt(storyboard.getDataClip(), 1, 0);
        if (music == null) {
            return null;
        }
        Object source = music.getProperty(PROP_EFFECT_SOURCE);
        return source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String
                ? (String) ((QMediaSource) source).getSource() : null;
    }

    /**
     * Replaces the background music of the data clip: srcLength ms of the file from srcStart,
     * played over timeLength ms of the storyboard from timeStart, at volume (0..100).
     */
    public static int setBackgroundMusic(QEngine engine, QClip dataClip, String musicPath, int srcStart, int srcLength,
                                         int timeStart, int timeLength, int volume) {
        if (engine == null || dataClip == null || musicPath == null) {
            return 2;
        }
        QEffect old;
        // Every effect found at that place is removed and destroyed before the new one is made, so
        // a failed create returns 1 and leaves the data clip with no music.
        while ((old = ProjectHelper.getEffectAt(dataClip, 1, 0)) != null) {
            dataClip.removeEffect(old);
            old.destory();
        }
        QEffect music = new QEffect();
        if (music.create(engine, 1, 1, ProjectHelper.GROUP_BGM, 0.5f) != 0) {
            return 1;
        }
        // The results of these property writes are not checked; only insertEffect's result is
        // returned.
        music.setProperty(PROP_EFFECT_SOURCE, new QMediaSource(0, false, musicPath));
        music.setProperty(PROP_EFFECT_SRC_RANGE, new QRange(srcStart, srcLength));
        music.setProperty(PROP_EFFECT_RANGE, new QRange(timeStart, timeLength));
        music.setProperty(PROP_EFFECT_VOLUME, volume);
        return dataClip.insertEffect(music);
    }

    /** Fits the storyboard effects' time ranges into the storyboard after its clips changed. */
    public static int refreshStoryboard(QStoryboard storyboard) {
        if (storyboard == null || storyboard.getDataClip() == null) {
            return 2;
        }
        int duration = storyboard.getDuration();
        for (QEffect effect : storyboard.getDataClip().effectList()) {
            Object range = effect.getProperty(PROP_EFFECT_RANGE);
            if (range instanceof QRange) {
                QRange r = (QRange) range;
                // Each range is clipped to the storyboard's length. With duration 10000, (8000,
                // 5000) becomes (8000, 2000) and (12000, 3000) becomes (10000, 0).
                int start = Math.min(r.get(0), duration);
                int len = r.get(1) < 0 ? r.get(1) : Math.min(r.get(1), duration - start);
                effect.setProperty(PROP_EFFECT_RANGE, new QRange(start, len));
            }
        }
        return 0;
    }

    public static int setStreamSize(QStoryboard storyboard, MSize size) {
        if (storyboard == null || size == null) {
            return 2;
        }
        // The size is stored as a QPoint with x as width and y as height.
        return storyboard.setProperty(PROP_STORYBOARD_STREAM_SIZE, new QPoint(size.width, size.height));
    }
}
