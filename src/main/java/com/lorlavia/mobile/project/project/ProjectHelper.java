/*
 * Static helpers that read and change engine storyboards and clips. They count covers and clips,
 * check and create video clips, and insert clips at a clamped index. They also add a
 * background-music effect to the storyboard's data clip and set the watermark property. Every
 * helper checks its inputs first and returns 0, null or 2 for missing ones instead of calling the
 * engine; the thumbnail map is shared state, and every access shown here locks on the map itself.
 */
package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import com.lorlavia.mobile.project.common.EngineContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Storyboard helpers of the project layer: clips, the data clip's effects (track 1 holds the
 * background music), covers, the watermark and the clip thumbnail cache.
 */
public class ProjectHelper {
    /**
     * Engine property ids passed to getProperty and setProperty below.
     */
    public static final int PROP_CLIP_HOST_DEAL = 12295;
    public static final int PROP_STORYBOARD_FRONT_COVER = 16392;
    public static final int PROP_STORYBOARD_BACK_COVER = 16393;
    public static final int PROP_STORYBOARD_THEME = 16394;
    public static final int PROP_STORYBOARD_WATERMARK = 16396;
    public static final int PROP_EFFECT_RANGE = 4098;
    public static final int PROP_EFFECT_TITLE = 4103;
    public static final int PROP_EFFECT_SOURCE = 4104;
    public static final int PROP_EFFECT_SRC_RANGE = 4108;
    public static final int PROP_EFFECT_ID = 4302;
    /** Group id of the background music on the audio track. */
    public static final int GROUP_BGM = 1;

    /** Thumbnails of the clip models, by "name#index". */
    public static final Map<String, Object> thumbnailCache = new HashMap<>();

    /**
     * Counts only GROUP_BGM effects on the given track; a null clip gives 0.
     */
    public static int getEffectCount(QClip clip, int trackType) {
        return clip == null ? 0 : clip.getEffectCountByGroup(trackType, GROUP_BGM);
    }

    /**
     * Null for a null clip; the index counts only GROUP_BGM effects on the track, the same ones
     * getEffectCount counts.
     */
    public static QEffect getEffectAt(QClip clip, int trackType, int index) {
        return clip == null ? null : clip.getEffectByGroup(trackType, GROUP_BGM, index);
    }

    /** Effects of every group on the clip's track. */
    public static int getClipEffectCount(QClip clip, int trackType) {
        if (clip == null) {
            return 0;
        }
        int count = 0;
        // Walks every effect instead of one group, so this can exceed getEffectCount for the same
        // track.
        for (QEffect effect : clip.effectList()) {
            if (effect.getTrackType() == trackType) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasFrontCover(QStoryboard storyboard) {
        // A missing or non-cover property fails instanceof, so an unset cover reads as none.
        return storyboard != null && storyboard.getProperty(PROP_STORYBOARD_FRONT_COVER) instanceof QCover;
    }

    public static boolean hasBackCover(QStoryboard storyboard) {
        return storyboard != null && storyboard.getProperty(PROP_STORYBOARD_BACK_COVER) instanceof QCover;
    }

    /** A slide show storyboard has a theme or covers. */
    public static boolean isSlideShowStoryboard(QStoryboard storyboard) {
        if (storyboard == null) {
            return false;
        }
        Object theme = storyboard.getProperty(PROP_STORYBOARD_THEME);
        // The theme must be a non-zero Long; a null or other-typed property counts as no theme.
        return (theme instanceof Long && (Long) theme != 0) || hasFrontCover(storyboard) || hasBackCover(storyboard);
    }

    /** Clips with the covers counted. */
    public static int getClipCount(QStoryboard storyboard) {
        if (storyboard == null) {
            return 0;
        }
        // Each cover present adds one: 5 clips with both covers give 7.
        return storyboard.getClipCount() + (hasFrontCover(storyboard) ? 1 : 0) + (hasBackCover(storyboard) ? 1 : 0);
    }

    /** 0 when the engine can open the video, else the engine's error (2 for a missing file). */
    public static int verifyVideoFile(String path, QEngine engine) {
        // An empty path, a missing file or a directory all give 2 before the engine is asked.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return 2;
        }
        // Any non-zero result of the editability check is returned as is, and the video info is
        // read only after that check passes.
        int editable = QUtils.isFileEditable(engine, path, 65539);
        if (editable != 0) {
            return editable;
        }
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        return info == null ? 2 : 0;
    }

    public static QClip createClip(String path, QEngine engine) {
        if (engine == null || TextUtils.isEmpty(path)) {
            return null;
        }
        QClip clip = new QClip();
        // On a failed init the clip is uninitialised before null is returned, so callers get
        // either an initialised clip or nothing; a returned clip belongs to the caller.
        if (clip.init(engine, new QMediaSource(0, false, path)) != 0) {
            clip.unInit();
            return null;
        }
        return clip;
    }

    public static void setHostDeal(QClip clip, int value) {
        if (clip != null) {
            clip.setProperty(PROP_CLIP_HOST_DEAL, value);
        }
    }

    public static int addClip(QStoryboard storyboard, QClip clip, int index) {
        if (storyboard == null || clip == null) {
            return 2;
        }
        // Clamps the index into 0 to the clip count: with 4 clips, 9 appends at 4 and -2 inserts
        // at 0. Otherwise the engine's insert result is returned.
        return storyboard.insertClip(clip, Math.max(0, Math.min(index, storyboard.getClipCount())));
    }

    /**
     * Adds the music to the data clip: it plays from bgmStartPos to bgmEndPos of the file, over
     * rangeLength ms of the storyboard starting at timeStartPos.
     */
    public static int insertMusicEffect(QStoryboard storyboard, String musicPath, int rangeLength, int musicLength,
                                        int bgmStartPos, int bgmEndPos, int timeStartPos, String musicTitle, long musicId) {
        // Returns 2 for missing input and 1 when the engine fails to create or insert the effect.
        if (storyboard == null || storyboard.getDataClip() == null || TextUtils.isEmpty(musicPath)) {
            return 2;
        }
        QEffect effect = new QEffect();
        if (effect.create(storyboard.getEngine(), 1, 1, GROUP_BGM, 0.5f) != 0) {
            return 1;
        }
        // Plays from bgmStartPos to bgmEndPos when the end is after the start, otherwise to the
        // end of the music. Start 2000 and end 8000 give 6000; start 2000, end 0 and a music
        // length of 30000 give 28000.
        int srcLength = bgmEndPos > bgmStartPos ? bgmEndPos - bgmStartPos : musicLength - bgmStartPos;
        effect.setProperty(PROP_EFFECT_SOURCE, new QMediaSource(0, false, musicPath));
        // A start past the music's length would give a negative length, so the length is floored
        // at 0.
        effect.setProperty(PROP_EFFECT_SRC_RANGE, new QRange(bgmStartPos, Math.max(srcLength, 0)));
        effect.setProperty(PROP_EFFECT_RANGE, new QRange(timeStartPos, rangeLength));
        effect.setProperty(PROP_EFFECT_TITLE, musicTitle == null ? "" : musicTitle);
        effect.setProperty(PROP_EFFECT_ID, String.valueOf(musicId));
        // The effect is destroyed here only when insertion fails; after a successful insert this
        // method keeps no reference to it.
        if (storyboard.getDataClip().insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        return 0;
    }

    /** Sets (or, with an empty path, removes) the storyboard's watermark template. */
    public static int setWatermark(EngineContext engineContext, QStoryboard storyboard, String watermarkPath) {
        if (storyboard == null) {
            return 2;
        }
        // Returns the engine's result of setting the property; a null path is treated like an
        // empty one.
        return storyboard.setProperty(PROP_STORYBOARD_WATERMARK, TextUtils.isEmpty(watermarkPath) ? null : watermarkPath);
    }

    public static void removeCachedItem(String name, int index) {
        // Every access to the shared HashMap shown here holds the map's own lock. Keys are name +
        // "#" + index, so ("clip", 3) removes "clip#3".
        synchronized (thumbnailCache) {
            thumbnailCache.remove(name + "#" + index);
        }
    }

    public static void flushCache() {
        synchronized (thumbnailCache) {
            thumbnailCache.clear();
        }
    }
}
