/*
 * Reads and writes the dimensions the local compositing works with. The storyboard's output size
 * travels through PROP_OUTPUT_SIZE as a QPoint whose x is the width and y the height;
 * getStoryboardSize and applyExportSize convert it to and from _LocalSize. getVideoInfo and
 * getMediaSize ask the engine held by LocalComposeEnv for file metadata, and getMediaSize tries
 * XytManager first, returning early for templates it knows.
 */
package com.dordeno.mobile.engine.composite.local.util;

import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity._LocalSize;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

/**
 * Sizes of compositing media: a storyboard's output size (engine property 16395, a point of width
 * and height), the video info of its first clip's source, and a media file's size.
 */
public class MediaSizeUtils {
    /**
     * The getter and the setter below share this key, so a size written by applyExportSize is what
     * getStoryboardSize reads back.
     */
    public static final int PROP_OUTPUT_SIZE = 16395;

    /** The storyboard's output size; 0x0 when none is set. */
    public static _LocalSize getStoryboardSize(QStoryboard storyboard) {
        if (storyboard != null) {
            Object value = storyboard.getProperty(PROP_OUTPUT_SIZE);
            // Any other value, including null when nothing was set, falls through to 0x0, so
            // callers test for a zero width rather than for null.
            if (value instanceof QPoint) {
                QPoint point = (QPoint) value;
                return new _LocalSize(point.x, point.y);
            }
        }
        return new _LocalSize(0, 0);
    }

    /** The video info of the storyboard's first clip's source file; null when there is none. */
    public static QVideoInfo getVideoInfo(QStoryboard storyboard) {
        // Only clip 0 is consulted; e.g. a storyboard with three clips answers for its first
        // clip's file even when later clips differ.
        if (storyboard == null || storyboard.getClipCount() <= 0) {
            return null;
        }
        QClip clip = storyboard.getClip(0);
        Object source = clip == null ? null : clip.getProperty(QClip.PROP_SOURCE);
        // A source that is not a file path string gives null before any engine call is made.
        if (!(source instanceof QMediaSource) || !(((QMediaSource) source).getSource() instanceof String)) {
            return null;
        }
        return QUtils.getVideoInfo(LocalComposeEnv.getEngine(), (String) ((QMediaSource) source).getSource());
    }

    /** Sets the storyboard's output size. */
    public static void applyExportSize(QStoryboard storyboard, _LocalSize size) {
        if (storyboard != null && size != null) {
            storyboard.setProperty(PROP_OUTPUT_SIZE, new QPoint(size.width, size.height));
        }
    }

    /**
     * The width and height of a media file, or of an installed template (its stream size, read by
     * the engine when it was installed); null when it can't be read or has no size.
     */
    public static QSize getMediaSize(String path) {
        // A null path skips the template lookup and goes on to the engine query below with null.
        XytInfo xytInfo = path == null ? null : XytManager.getXytInfo(path);
        if (xytInfo != null) {
            // A known template with a zero or negative side gives null right away, without the
            // engine query; e.g. 720x0 gives null.
            return xytInfo.streamWidth > 0 && xytInfo.streamHeight > 0
                    ? new QSize(xytInfo.streamWidth, xytInfo.streamHeight) : null;
        }
        QVideoInfo info = QUtils.getVideoInfo(LocalComposeEnv.getEngine(), path);
        // Both sides must be positive; a file the engine reads as 0x0 counts as unreadable.
        if (info == null || info.get(QVideoInfo.WIDTH) <= 0 || info.get(QVideoInfo.HEIGHT) <= 0) {
            return null;
        }
        return new QSize(info.get(QVideoInfo.WIDTH), info.get(QVideoInfo.HEIGHT));
    }
}
