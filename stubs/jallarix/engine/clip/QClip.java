/*
 * Keeps a clip's properties in the map inherited from QSession and its effects in a copy-on-write
 * list, rendering nothing. init reads a file source's facts through QUtils.getVideoInfo and sets
 * the audio flag, plus source and trim ranges from 0 to the longest of the three durations; a
 * missing or unreadable file returns 0x8A1001. The duration is the trim range's second value
 * divided by the speed property when that is positive, and setting the source range resets the
 * trim range. Effects are grouped by track type and group id, which moveEffect and the group
 * queries filter on. getThumbnail needs createThumbnailManager first; frames come from a Bitmap
 * source, a decoded picture, a MediaMetadataRetriever frame, or, for a storyboard source, the
 * frame of the clip playing at that time, offset by its trim start.
 */
package jallarix.engine.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QClip extends QSession {
    /** Property ids the stand-in fills itself (others are kept as set). */
    public static final int PROP_AUDIO_FLAG = 12289;
    public static final int PROP_SOURCE = 12290;
    public static final int PROP_SOURCE_INFO = 12291;
    public static final int PROP_TRIM_RANGE = 12292;
    public static final int PROP_SPEED = 12293;
    public static final int PROP_SOURCE_RANGE = 12318;
    protected final List<QEffect> effects = new CopyOnWriteArrayList<>();
    private boolean thumbnailManager;
    private int thumbWidth;
    private int thumbHeight;

    public QClip() {
    }

    public int init(QEngine engine, QMediaSource source) {
        if (engine == null || source == null) {
            return 2;
        }
        this.engine = engine;
        props.put(PROP_SOURCE, source);
        if (source.getSourceType() == 0 && source.getSource() instanceof String) {
            QVideoInfo info = QUtils.getVideoInfo(engine, (String) source.getSource());
            if (info == null) {
                return 0x8A1001;
            }
            props.put(PROP_SOURCE_INFO, info);
            int duration = Math.max(info.get(QVideoInfo.DURATION), Math.max(info.get(QVideoInfo.VIDEO_DURATION), info.get(QVideoInfo.AUDIO_DURATION)));
            props.put(PROP_SOURCE_RANGE, new QRange(0, duration));
            props.put(PROP_TRIM_RANGE, new QRange(0, duration));
            props.put(PROP_AUDIO_FLAG, info.get(QVideoInfo.HAS_AUDIO));
        }
        return 0;
    }

    public int unInit() {
        destroyThumbnailManager();
        for (QEffect effect : effects) {
            effect.destory();
        }
        effects.clear();
        props.clear();
        engine = null;
        return 0;
    }

    /** Setting the source range (the used part of the file) resets the trim range to all of it. */
    @Override
    public int setProperty(int id, Object value) {
        props.put(id, value);
        if (id == PROP_SOURCE_RANGE && value instanceof QRange) {
            props.put(PROP_TRIM_RANGE, new QRange(0, ((QRange) value).get(1)));
        }
        return 0;
    }

    @Override
    public int getDuration() {
        return getRealVideoDuration();
    }

    /** Copies this clip's properties and effects into the given clip (each effect a copy of its own, which the copy's unInit destroys). */
    public int duplicate(QClip target) {
        if (target == null) {
            return 2;
        }
        target.engine = engine;
        target.props.clear();
        target.props.putAll(props);
        target.effects.clear();
        for (QEffect effect : effects) {
            target.effects.add(effect.copy());
        }
        return 0;
    }

    public int replaceWithSrc(QMediaSource source, QRange srcRange, QRange trimRange) {
        if (source == null) {
            return 2;
        }
        QEngine e = engine;
        Map<Integer, Object> kept = new HashMap<>(props);
        int ret = init(e, source);
        if (ret != 0) {
            props.putAll(kept);
            return ret;
        }
        if (srcRange != null) {
            props.put(PROP_SOURCE_RANGE, new QRange(srcRange));
        }
        if (trimRange != null) {
            props.put(PROP_TRIM_RANGE, new QRange(trimRange));
        }
        return 0;
    }

    /** Length on the time line: the trimmed range, at the clip's speed. */
    public int getRealVideoDuration() {
        Object range = props.get(PROP_TRIM_RANGE);
        int len = range instanceof QRange ? ((QRange) range).get(1) : 0;
        Object speed = props.get(PROP_SPEED);
        if (speed instanceof Number && ((Number) speed).floatValue() > 0) {
            len = Math.round(len / ((Number) speed).floatValue());
        }
        return Math.max(len, 0);
    }

    /** The effects in insertion order (for the project file). */
    public List<QEffect> effectList() {
        return effects;
    }

    public int insertEffect(QEffect effect) {
        if (effect == null || effects.contains(effect)) {
            return 2;
        }
        effects.add(effect);
        return 0;
    }

    public int removeEffect(QEffect effect) {
        return effects.remove(effect) ? 0 : 2;
    }

    /** Moves an effect within its group to the given index. */
    public int moveEffect(QEffect effect, int index) {
        if (!effects.remove(effect)) {
            return 2;
        }
        List<QEffect> group = group(effect.trackType, effect.groupId);
        int pos = index < group.size() && index >= 0 ? effects.indexOf(group.get(index)) : effects.size();
        effects.add(Math.max(pos, 0), effect);
        return 0;
    }

    private List<QEffect> group(int trackType, int groupId) {
        List<QEffect> list = new ArrayList<>();
        for (QEffect effect : effects) {
            if (effect.trackType == trackType && effect.groupId == groupId) {
                list.add(effect);
            }
        }
        return list;
    }

    public int getEffectCountByGroup(int trackType, int groupId) {
        return group(trackType, groupId).size();
    }

    public QEffect getEffectByGroup(int trackType, int groupId, int index) {
        List<QEffect> list = group(trackType, groupId);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public int createThumbnailManager(int width, int height, int timestamp, boolean keepAspect, boolean waitComplete) {
        return createThumbnailManager(width, height, timestamp, waitComplete);
    }

    public int createThumbnailManager(int width, int height, int timestamp, boolean waitComplete) {
        if (width <= 0 || height <= 0) {
            return 2;
        }
        thumbnailManager = true;
        thumbWidth = width;
        thumbHeight = height;
        return 0;
    }

    public int destroyThumbnailManager() {
        thumbnailManager = false;
        return 0;
    }

    /** Draws the source picture at the given time (ms) into the bitmap. */
    public int getThumbnail(QBitmap bitmap, int timestamp, boolean preferLoaded) {
        if (!thumbnailManager) {
            return 2;
        }
        return getKeyframe(bitmap, timestamp, preferLoaded, 0);
    }

    public int getKeyframe(QBitmap bitmap, int timestamp, boolean preferLoaded, int flag) {
        if (bitmap == null) {
            return 2;
        }
        Bitmap frame = frameAt(timestamp);
        return frame == null ? 2 : bitmap.drawFrom(frame);
    }

    private Bitmap frameAt(int timestamp) {
        Object source = getProperty(PROP_SOURCE);
        if (!(source instanceof QMediaSource)) {
            return null;
        }
        Object src = ((QMediaSource) source).getSource();
        if (src instanceof Bitmap) {
            return (Bitmap) src;
        }
        if (src instanceof QStoryboard) {
            return storyboardFrameAt((QStoryboard) src, timestamp);
        }
        if (!(src instanceof String)) {
            return null;
        }
        String path = (String) src;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return bitmap;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timestamp * 1000L);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A storyboard's frame (a data clip's source): the frame of the clip playing at that time. */
    private Bitmap storyboardFrameAt(QStoryboard storyboard, int timestamp) {
        QClipPosition position = storyboard.GetClipPositionByTime(Math.max(timestamp, 0));
        QClip clip = position == null ? null : storyboard.getClip(position.index);
        if (clip == null || clip == this) {
            return null;
        }
        Object trim = clip.props.get(PROP_TRIM_RANGE);
        int from = trim instanceof QRange ? ((QRange) trim).get(0) : 0;
        return clip.frameAt(from + Math.max(timestamp - position.position, 0));
    }
}
