/*
 * Wraps engine calls for the project manager: checking, creating, copying and inserting clips,
 * putting filter, transition and overlay effects on them, and reading storyboard properties. It
 * also turns the storyboard's clips into ClipModel entries with thumbnails in a ClipModelList and
 * keeps that list's size and indexes in step. Calls return 0 on success, 2 for missing input, 1
 * when an effect cannot be created, or else the engine's own code.
 */
package com.lorlavia.mobile.project.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils;
import com.privatra.jallarix.common.MSize;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QPoint;

/**
 * Storyboard and clip operations of the project manager, and the clip models the editor lists.
 */
public class EngineUtils {
    public static final int PROP_CLIP_SOURCE = 12290;
    public static final int PROP_CLIP_SOURCE_RANGE = 12318;
    public static final int PROP_CLIP_TRIM_RANGE = 12292;
    public static final int PROP_STORYBOARD_VERSION = 16397;
    public static final int PROP_STORYBOARD_STREAM_SIZE = 16395;
    /** Group of a clip's filter / transition effect, and of picture-in-picture overlays. */
    public static final int GROUP_CLIP_EFFECT = 2;
    public static final int GROUP_OVERLAY = 20;
    public static final int THUMB_SIZE = 160;

    /** 0 when the engine can edit the file, else the engine's answer (2: no such file). */
    public static int checkFileSupported(String path, QEngine engine) {
        // Only an existing regular file is passed to the engine; an empty, missing or directory
        // path gives 2 without asking it.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return 2;
        }
        return QUtils.isFileEditable(engine, path, 65539);
    }

    public static QClip createClip(String path, QEngine engine) {
        return ProjectHelper.createClip(path, engine);
    }

    public static QClip duplicateClip(QClip source) {
        if (source == null) {
            return null;
        }
        QClip copy = new QClip();
        // The copy is returned only when duplicate reports 0; otherwise the result is null.
        return source.duplicate(copy) == 0 ? copy : null;
    }

    /** An image clip lasts duration ms. */
    public static void setImageClipDuration(QClip clip, int duration) {
        // A null clip or a duration of 0 or less leaves the clip unchanged.
        if (clip != null && duration > 0) {
            clip.setProperty(PROP_CLIP_SOURCE_RANGE, new QRange(0, duration));
        }
    }

    public static void setProjectVersion(QStoryboard storyboard, long version) {
        if (storyboard != null) {
            storyboard.setProperty(PROP_STORYBOARD_VERSION, version);
        }
    }

    public static int insertClip(QStoryboard storyboard, QClip clip, int position) {
        return ProjectHelper.addClip(storyboard, clip, position);
    }

    public static QClip getClip(QStoryboard storyboard, int position) {
        return storyboard == null ? null : storyboard.getClip(position);
    }

    /** The storyboard's stream size, or null when it has none. */
    public static MSize getStreamSize(QStoryboard storyboard) {
        if (storyboard == null) {
            return null;
        }
        Object size = storyboard.getProperty(PROP_STORYBOARD_STREAM_SIZE);
        // Only a QPoint value becomes an MSize, with x as width and y as height, which is the form
        // EffectHelper.setStreamSize writes; any other value gives null.
        if (size instanceof QPoint) {
            return new MSize(((QPoint) size).x, ((QPoint) size).y);
        }
        return null;
    }

    /** Puts the effect template (a filter, type 1, or transition, type 2) on the clip at index. */
    public static int setClipEffect(QStoryboard storyboard, int index, String effectPath, int effectType, boolean replace) {
        QClip clip = getClip(storyboard, index);
        if (clip == null || TextUtils.isEmpty(effectPath)) {
            return 2;
        }
        if (replace) {
            QEffect old;
            // Index 0 is asked for each time because removing the first effect of the group moves
            // the next one into its place, so the loop ends when no effect of that group is left.
            while ((old = EffectHelper.getClipEffect(clip, GROUP_CLIP_EFFECT, 0)) != null) {
                clip.removeEffect(old);
                old.destory();
            }
        }
        QEffect effect = new QEffect();
        // The effect is made on the storyboard's own engine and set to span the whole clip, so the
        // 0, 0 passed as start and length are ignored.
        if (effect.create(storyboard.getEngine(), effectType, 2, GROUP_CLIP_EFFECT, 1.0f) != 0) {
            return 1;
        }
        effect.setProperty(EffectHelper.PROP_EFFECT_SOURCE, new QMediaSource(0, false, effectPath));
        EffectHelper.setEffectRange(true, 0, 0, effect);
        return clip.insertEffect(effect);
    }

    /**
     * Lays the overlay file over the clip: srcLength ms of it from srcStart, shown from timeStart for
     * timeLength ms, at alpha (0..100).
     */
    public static int applyOverlay(QEngine engine, QClip clip, String overlayPath, int srcStart, int srcLength,
                                   int timeStart, int timeLength, int alpha) {
        if (engine == null || clip == null || TextUtils.isEmpty(overlayPath)) {
            return 2;
        }
        QEffect overlay = new QEffect();
        if (overlay.create(engine, 2, 2, GROUP_OVERLAY, 2.0f) != 0) {
            return 1;
        }
        overlay.setProperty(EffectHelper.PROP_EFFECT_SOURCE, new QMediaSource(0, false, overlayPath));
        overlay.setProperty(EffectHelper.PROP_EFFECT_SRC_RANGE, new QRange(srcStart, srcLength));
        overlay.setProperty(EffectHelper.PROP_EFFECT_RANGE, new QRange(timeStart, timeLength));
        // alpha is scaled to 0..1, so 75 becomes 0.75.
        overlay.setProperty(4121, alpha / 100f);
        return clip.insertEffect(overlay);
    }

    /** The model of the clip at position: its source, ranges and place on the time line. */
    public static ClipModel createClipModel(QStoryboard storyboard, int position) {
        QClip clip = getClip(storyboard, position);
        if (clip == null) {
            return null;
        }
        ClipModel model = new ClipModel();
        // index is the storyboard position, which ClipModelList.add uses to place the model.
        model.index = position;
        Object source = clip.getProperty(PROP_CLIP_SOURCE);
        if (source instanceof QMediaSource) {
            model.sourceType = ((QMediaSource) source).getSourceType();
            if (((QMediaSource) source).getSource() instanceof String) {
                // name also takes the path, and image follows from the file type PathUtils finds
                // for it; a source that is not a String leaves both null and image false.
                model.sourcePath = (String) ((QMediaSource) source).getSource();
                model.name = model.sourcePath;
                model.image = PathUtils.isImageFileType(PathUtils.getFileType(model.sourcePath));
            }
        }
        // The time-line place and length come from the storyboard and the trim bounds from the
        // clip; each stays 0 when the engine gives no range.
        QRange timeRange = storyboard.getClipTimeRange(position);
        if (timeRange != null) {
            model.position = timeRange.get(0);
            model.duration = timeRange.get(1);
        }
        Object trim = clip.getProperty(PROP_CLIP_TRIM_RANGE);
        if (trim instanceof QRange) {
            model.trimStart = ((QRange) trim).get(0);
            model.trimLength = ((QRange) trim).get(1);
        }
        return model;
    }

    /** Gives the models the indexes of their places in the list. */
    public static void refreshClipModelList(ClipModelList<ClipModel> list) {
        if (list == null) {
            return;
        }
        synchronized (list) {
            // After this loop each model's index equals its place in the list.
            for (int i = 0; i < list.items.size(); i++) {
                list.items.get(i).index = i;
            }
        }
    }

    /** Drops the models of clips the storyboard no longer has. */
    public static void syncClipModelList(ClipModelList<ClipModel> list, QStoryboard storyboard) {
        if (list == null || storyboard == null) {
            return;
        }
        synchronized (list) {
            // Models are removed from the end of the list, recycling each thumbnail, until the
            // list is no longer than the clip count; which clips actually left is not checked.
            while (list.items.size() > storyboard.getClipCount()) {
                list.items.remove(list.items.size() - 1).recycleThumbnail();
            }
        }
        // Indexes are renumbered after the lock is let go, and refreshClipModelList takes the same
        // lock again.
        refreshClipModelList(list);
    }

    /** Builds a model, with its thumbnail, for every clip of the storyboard. */
    public static int loadClipModels(QStoryboard storyboard, ClipModelList<ClipModel> list, Context context, boolean forceReload) {
        if (storyboard == null || list == null) {
            return 2;
        }
        // The list is rebuilt only when forced or when the counts differ; a list of matching size
        // keeps its models, gets no new thumbnails and sends no change notice.
        if (forceReload || list.getCount() != storyboard.getClipCount()) {
            list.clear();
            for (int i = 0; i < storyboard.getClipCount(); i++) {
                ClipModel model = createClipModel(storyboard, i);
                if (model != null) {
                    // The thumbnail is taken at the trim start. A skipped null model makes later
                    // indexes run past the list's end, and those models are then appended.
                    model.thumbnail = thumbnail(storyboard.getClip(i), model.trimStart);
                    list.add(model);
                }
            }
            // A single change notice is sent per rebuild, after all models are in.
            list.notifyChanged();
        }
        return 0;
    }

    private static Bitmap thumbnail(QClip clip, int time) {
        // The thumbnail manager must exist before getThumbnail is called; if it cannot be made,
        // null is returned and there is nothing to undo.
        if (clip.createThumbnailManager(THUMB_SIZE, THUMB_SIZE, time, false) != 0) {
            return null;
        }
        QBitmap qBitmap = null;
        try {
            qBitmap = QBitmapFactory.createQBitmapBlank(THUMB_SIZE, THUMB_SIZE, QColorSpace.QPAF_RGB32_A8R8G8B8);
            if (clip.getThumbnail(qBitmap, time, true) != 0) {
                return null;
            }
            return QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
        } finally {
            // Once the manager exists, the engine bitmap is recycled and the manager destroyed on
            // every path, including a failed getThumbnail; the Android Bitmap has already been
            // made by then.
            if (qBitmap != null) {
                qBitmap.recycle();
            }
            clip.destroyThumbnailManager();
        }
    }
}
