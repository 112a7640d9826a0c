/*
 * Static helpers that manage background-music effects on a storyboard's data clip. They check a
 * music file with the engine, insert it as an effect, set an effect's time range, loop flag and
 * fades, remove effects, and refit a lone effect around covers that carry their own audio. Effects
 * are always counted and fetched through ProjectHelper with the argument 1, so every index here
 * counts only that group. setEffectRange applies fades through applyFade, and adjustBgmRange
 * rewrites index 0 through setEffectRange.
 */
package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import com.privatra.jallarix.common.model.Range;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;

public class BgmUtil {
    public static final String TAG = "BGMUtil";

    /**
     * Stretches the single music effect from the end of a front cover with audio to the
     * storyboard's end, or to the end of the clip before a back cover with audio. Returns false
     * only for a missing storyboard or data clip, or an effect count other than one; every other
     * path returns true, even when nothing is rewritten.
     */
    public static boolean adjustBgmRange(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        // Zero or several effects are left untouched, so index 0 below is known to exist.
        if (ProjectHelper.getEffectCount(dataClip, 1) != 1) {
            return false;
        }
        int frontCoversEndPos = 0;
        int duration = qStoryboard.getDuration();
        if (ProjectHelper.isSlideShowStoryboard(qStoryboard)) {
            if (ProjectHelper.hasFrontCover(qStoryboard)) {
                QCover qCover = (QCover) qStoryboard.getProperty(16392);
                if (qCover != null && hasAudio(qCover)) {
                    AppLogger.info(TAG, "isCoverHasAudio cover hasaudio");
                    QRange clipTimeRange = qStoryboard.getClipTimeRange(1);
                    if (clipTimeRange != null) {
                        // The music then begins where the time range at index 1 begins, instead of
                        // at 0.
                        frontCoversEndPos = clipTimeRange.get(0);
                    }
                }
            }
            if (ProjectHelper.hasBackCover(qStoryboard)) {
                QCover qCover2 = (QCover) qStoryboard.getProperty(16393);
                if (qCover2 != null && hasAudio(qCover2)) {
                    int clipCount = ProjectHelper.getClipCount(qStoryboard);
                    if (clipCount > 1) {
                        // With clipCount clips, clipCount - 2 is the one before the last, e.g. 5
                        // clips give index 3; a range of start 8000 and length 2000 ends the music
                        // at 10000.
                        QRange clipTimeRange2 = qStoryboard.getClipTimeRange(clipCount - 2);
                        if (clipTimeRange2 != null) {
                            int rangeStart = clipTimeRange2.get(0);
                            int rangeLength = clipTimeRange2.get(1);
                            if (rangeLength > 0) {
                                duration = rangeStart + rangeLength;
                            }
                        }
                    }
                    AppLogger.info(TAG, "isCoverHasAudio back cover hasaudio");
                }
            }
        }
        if (duration < 0 || frontCoversEndPos < 0 || duration <= frontCoversEndPos) {
            return true;
        }
        QRange qRange = (QRange) ProjectHelper.getEffectAt(qStoryboard.getDataClip(), 1, 0).getProperty(4098);
        if (qRange != null) {
            int currentStart = qRange.get(0);
            int currentLength = qRange.get(1);
            if (!(frontCoversEndPos == currentStart && currentLength == duration)) {
                // Range takes a start and a length: front end 3000 and duration 20000 give
                // Range(3000, 17000), written with looping on.
                setEffectRange(qStoryboard, 0,  new Range(frontCoversEndPos, duration - frontCoversEndPos), true);
            }
        }
        return true;
    }

    /**
     * Maps QUtils.isFileEditable to a status code: 7 for an empty path or missing engine, 1 when
     * the engine returns 0, 11 when it returns 4, and 13 for any other result.
     */
    public static int checkMusicFile(String musicPath, QEngine qEngine) {
        if (TextUtils.isEmpty(musicPath) || qEngine == null) {
            return 7;
        }
        int isFileEditable = QUtils.isFileEditable(qEngine, musicPath, 1);
        if (isFileEditable == 0) {
            return 1;
        }
        if (4 == isFileEditable) {
            return 11;
        }
        return 13;
    }

    public static boolean clearEffects(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return true;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return true;
        }
        int effectCount = ProjectHelper.getEffectCount(dataClip, 1);
        if (effectCount <= 0) {
            return true;
        }
        // Removes from the last index down, so each index passed is still in range after earlier
        // removals shrink the list.
        while (effectCount > 0) {
            removeEffectAt(qStoryboard, effectCount - 1);
            effectCount--;
        }
        return true;
    }

    /**
     * Returns true in every case, so callers cannot tell a removal from a skipped one.
     */
    public static boolean removeEffectAt(QStoryboard qStoryboard, int index) {
        if (qStoryboard == null) {
            return true;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return true;
        }
        int effectCount = ProjectHelper.getEffectCount(dataClip, 1);
        if (effectCount <= 0 || index < 0 || index >= effectCount) {
            return true;
        }
        QEffect effectAt = ProjectHelper.getEffectAt(dataClip, 1, Integer.valueOf(index));
        if (effectAt == null) {
            return true;
        }
        // The effect is destroyed only after the clip has released it; if removeEffect fails, it
        // stays attached and alive.
        if (dataClip.removeEffect(effectAt) == 0) {
            effectAt.destory();
        }
        return true;
    }

    /**
     * Accepts the file only when field 2 of its engine video info is 4, 6 or 14; an empty path,
     * missing engine or unreadable info gives false.
     */
    public static boolean isSupportedAudio(String musicPath, QEngine qEngine) {
        boolean supported = true;
        if (TextUtils.isEmpty(musicPath) || qEngine == null) {
            return false;
        }
        QVideoInfo videoInfo = QUtils.getVideoInfo(qEngine, musicPath);
        if (videoInfo == null) {
            return false;
        }
        int format = videoInfo.get(2);
        if (6 != format && 4 != format && 14 != format) {
            supported = false;
        }
        return supported;
    }

    /**
     * Reports audio only when field 6 of the clip's video info is above 0 and property 12289
     * equals 1.
     */
    public static boolean hasAudio(QClip qClip) {
        if (qClip == null) {
            return false;
        }
        boolean hasAudio = false;
        QVideoInfo videoInfo = (QVideoInfo) qClip.getProperty(12291);
        int audioFlag = ((Integer) qClip.getProperty(12289)).intValue();
        if (videoInfo.get(6) > 0 && audioFlag == 1) {
            hasAudio = true;
        }
        return hasAudio;
    }

    /**
     * Sets a fade-in from 0 to 100 and a fade-out from 100 to 0 of equal length: 2000 by default,
     * half the range below 4000 (3000 gives 1500 each, so they meet in the middle), or 0 with
     * noFade. Returns 1 at the first failed property, leaving the fade-out unset if the fade-in
     * fails.
     */
    public static int applyFade(QEffect qEffect, boolean noFade, int bgmTimeRangeLength) {
        int fadeDuration = 2000;
        if (noFade) {
            fadeDuration = 0;
        } else if (bgmTimeRangeLength < 4000) {
            fadeDuration = bgmTimeRangeLength / 2;
        }
        if (qEffect.setProperty(4116, new QFade(fadeDuration, 0, 100)) != 0) {
            return 1;
        }
        if (qEffect.setProperty(4117, new QFade(fadeDuration, 100, 0)) != 0) {
            return 1;
        }
        return 0;
    }

    public static int addMusic(QEngine qEngine, QStoryboard qStoryboard, String musicPath, int bgmStartPos, int bgmEndPos, int bgmTimeRangeLength, int musicLength, int bgmTimeStartPos) {
        return addMusicEffect(qEngine, qStoryboard, musicPath, bgmStartPos, bgmEndPos, bgmTimeRangeLength, musicLength, bgmTimeStartPos, null, -1L);
    }

    /**
     * Returns 0 once ProjectHelper has inserted the effect, and 1 for no storyboard, an empty
     * path, an unsupported or unreadable file, or a nonzero insert result.
     */
    public static int addMusicEffect(QEngine qEngine, QStoryboard qStoryboard, String musicPath, int bgmStartPos, int bgmEndPos, int bgmTimeRangeLength, int musicLength, int bgmTimeStartPos, String musicTitle, long musicId) {
        if (qStoryboard == null || TextUtils.isEmpty(musicPath)) {
            return 1;
        }
        checkMusicFile(musicPath, qEngine);
        if (!isSupportedAudio(musicPath, qEngine)) {
            return 1;
        }
        if (QUtils.getVideoInfo(qEngine, musicPath) == null) {
            return 1;
        }
        AppLogger.info(TAG, new StringBuilder().append("left:").append(bgmTimeRangeLength).append(";musicLen:").append(musicLength).toString());
        if (ProjectHelper.insertMusicEffect(qStoryboard, musicPath, bgmTimeRangeLength, musicLength, bgmStartPos, bgmEndPos, bgmTimeStartPos, musicTitle, musicId) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Writes the range, the loop flag and fades to the effect at index; returns false on a bad
     * index or any failed write.
     */
    public static boolean setEffectRange(QStoryboard qStoryboard, int index, Range bgmTimeRange, boolean loop) {
        if (qStoryboard == null || bgmTimeRange == null) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        int effectCount = ProjectHelper.getEffectCount(dataClip, 1);
        if (effectCount <= 0 || index < 0 || index >= effectCount) {
            return false;
        }
        QEffect effectAt = ProjectHelper.getEffectAt(dataClip, 1, Integer.valueOf(index));
        if (effectAt == null) {
            return false;
        }
        int bgmTimeRangeLength = bgmTimeRange.getmTimeLength();
        if (effectAt.setProperty(4098, new QRange(bgmTimeRange.getmPosition(), bgmTimeRangeLength)) != 0) {
            return false;
        }
        if (effectAt.setProperty(4113, Integer.valueOf(loop ? 1 : 0)) != 0) {
            return false;
        }
        // Ranges over 1000 get real fades, e.g. 1500 gives 750 each through applyFade; shorter
        // ranges get zero-length fades.
        if (bgmTimeRangeLength > 1000) {
            if (applyFade(effectAt,  false, bgmTimeRangeLength) != 0) {
                // A failed fade removes and destroys the effect itself, unlike a failed range or
                // loop write, which leaves it attached.
                dataClip.removeEffect(effectAt);
                effectAt.destory();
                return false;
            }
        } else if (applyFade(effectAt,  true, bgmTimeRangeLength) != 0) {
            dataClip.removeEffect(effectAt);
            effectAt.destory();
            return false;
        }
        return true;
    }
}
