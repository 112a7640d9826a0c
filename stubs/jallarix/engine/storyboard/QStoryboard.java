package jallarix.engine.storyboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jallarix.engine.QEngine;
import jallarix.engine.audioanalyze.QAudioAnalyzeParam;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QStoryboard extends QSession {
    /** Property ids the stand-in reads: theme template id. */
    public static final int PROP_THEME_ID = 16394;
    private final List<QClip> clips = new ArrayList<>();
    private QClip dataClip;
    private IQSessionStateListener listener;
    private IQThemeOperationListener themeListener;
    private String themePath;
    private String lyricPath;

    public int init(QEngine engine, IQSessionStateListener listener) {
        if (engine == null) {
            return 2;
        }
        this.engine = engine;
        this.listener = listener;
        dataClip = new DataClip();
        dataClip.init(engine, new QMediaSource(3, false, null));
        return 0;
    }

    public int unInit() {
        for (QClip clip : clips) {
            clip.unInit();
        }
        clips.clear();
        if (dataClip != null) {
            dataClip.unInit();
        }
        dataClip = null;
        props.clear();
        engine = null;
        return 0;
    }

    /**
     * The storyboard's data clip: its source (PROP_SOURCE) is the storyboard, so its frames are the
     * storyboard's; its source info (PROP_SOURCE_INFO) is the storyboard's stream, its size
     * (property 16395, else the first clip's) and length; a copy of it keeps both.
     */
    private final class DataClip extends QClip {
        @Override
        public Object getProperty(int id) {
            if (id == PROP_SOURCE) {
                return new QMediaSource(3, false, QStoryboard.this);
            }
            return id == PROP_SOURCE_INFO ? streamInfo() : super.getProperty(id);
        }

        @Override
        public int duplicate(QClip target) {
            int ret = super.duplicate(target);
            if (ret == 0 && !(target instanceof DataClip)) {
                target.setProperty(PROP_SOURCE, getProperty(PROP_SOURCE));
                target.setProperty(PROP_SOURCE_INFO, streamInfo());
            }
            return ret;
        }
    }

    private jallarix.engine.base.QVideoInfo streamInfo() {
        jallarix.engine.base.QVideoInfo info = new jallarix.engine.base.QVideoInfo();
        Object size = getProperty(16395);
        if (size instanceof jallarix.utils.QPoint) {
            info.set(jallarix.engine.base.QVideoInfo.WIDTH, ((jallarix.utils.QPoint) size).x);
            info.set(jallarix.engine.base.QVideoInfo.HEIGHT, ((jallarix.utils.QPoint) size).y);
        } else if (!clips.isEmpty() && clips.get(0).getProperty(QClip.PROP_SOURCE_INFO) instanceof jallarix.engine.base.QVideoInfo) {
            jallarix.engine.base.QVideoInfo first = (jallarix.engine.base.QVideoInfo) clips.get(0).getProperty(QClip.PROP_SOURCE_INFO);
            info.set(jallarix.engine.base.QVideoInfo.WIDTH, first.get(jallarix.engine.base.QVideoInfo.WIDTH));
            info.set(jallarix.engine.base.QVideoInfo.HEIGHT, first.get(jallarix.engine.base.QVideoInfo.HEIGHT));
        }
        int duration = getDuration();
        info.set(jallarix.engine.base.QVideoInfo.DURATION, duration);
        info.set(jallarix.engine.base.QVideoInfo.VIDEO_DURATION, duration);
        return info;
    }

    /** The clip holding the storyboard-wide effects (music, stickers, texts). */
    public QClip getDataClip() {
        return dataClip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public QClip getClip(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public int insertClip(QClip clip, int index) {
        if (clip == null || index < 0 || index > clips.size()) {
            return 2;
        }
        clips.add(index, clip);
        return 0;
    }

    public int removeClip(QClip clip) {
        return clips.remove(clip) ? 0 : 2;
    }

    public int moveClip(QClip clip, int index) {
        if (!clips.remove(clip)) {
            return 2;
        }
        clips.add(Math.max(0, Math.min(index, clips.size())), clip);
        return 0;
    }

    @Override
    public int getDuration() {
        int total = 0;
        for (QClip clip : clips) {
            total += clip.getRealVideoDuration();
        }
        return total;
    }

    /** Place of the clip on the time line. */
    public QRange getClipTimeRange(int index) {
        if (index < 0 || index >= clips.size()) {
            return null;
        }
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += clips.get(i).getRealVideoDuration();
        }
        return new QRange(start, clips.get(index).getRealVideoDuration());
    }

    /** Transitions are not rendered: each lasts 0 ms at the start of the next clip. */
    public QRange getTransitionTimeRange(int index) {
        QRange next = getClipTimeRange(index + 1);
        return next == null ? null : new QRange(next.get(0), 0);
    }

    public QClipPosition GetClipPositionByIndex(int index) {
        QRange range = getClipTimeRange(index);
        return range == null ? null : new QClipPosition(index, range.get(0));
    }

    public QClipPosition GetClipPositionByTime(int time) {
        int start = 0;
        for (int i = 0; i < clips.size(); i++) {
            int len = clips.get(i).getRealVideoDuration();
            if (time < start + len || i == clips.size() - 1) {
                return new QClipPosition(i, start);
            }
            start += len;
        }
        return null;
    }

    public int GetIndexByClipPosition(QClipPosition position) {
        return position == null ? -1 : position.index;
    }

    public int GetTimeByClipPosition(QClipPosition position) {
        return position == null ? -1 : position.position;
    }

    /** Copies clips, data clip and properties into the given storyboard. */
    public int duplicate(QStoryboard target) {
        if (target == null) {
            return 2;
        }
        if (target.engine == null && engine != null) {
            target.init(engine, null);
        }
        target.clips.clear();
        for (QClip clip : clips) {
            QClip copy = clip instanceof jallarix.engine.clip.QSceneClip ? clip : new QClip();
            if (copy != clip) {
                clip.duplicate(copy);
            }
            target.clips.add(copy);
        }
        if (dataClip != null) {
            if (target.dataClip == null) {
                target.dataClip = target.new DataClip();
            }
            dataClip.duplicate(target.dataClip);
        }
        target.props.clear();
        target.props.putAll(props);
        target.themePath = themePath;
        return 0;
    }

    /** The templates and media files the project uses. */
    public QProjectData fetchProjectData() {
        QProjectData data = new QProjectData();
        Set<Long> templates = new LinkedHashSet<>();
        Object theme = props.get(PROP_THEME_ID);
        if (theme instanceof Long && (Long) theme != 0) {
            templates.add((Long) theme);
        }
        List<QProjectData.QProjectMediaInfo> media = new ArrayList<>();
        for (QClip clip : clips) {
            Object source = clip.getProperty(QClip.PROP_SOURCE);
            if (source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String) {
                QProjectData.QProjectMediaInfo info = new QProjectData.QProjectMediaInfo();
                info.strFilePath = (String) ((QMediaSource) source).getSource();
                media.add(info);
            }
        }
        data.templates = new long[templates.size()];
        int i = 0;
        for (Long id : templates) {
            data.templates[i++] = id;
        }
        data.mediaInfos = media.toArray(new QProjectData.QProjectMediaInfo[0]);
        return data;
    }

    public void setThemeOperationListener(IQThemeOperationListener listener) {
        themeListener = listener;
    }

    public int SetLyricThemeAVParam(String lyricPath, QAudioAnalyzeParam param, boolean useLyric, int mode) {
        this.lyricPath = useLyric ? lyricPath : null;
        return 0;
    }

    /** Records the theme and reports the run to the listener (ready, running, stopped). */
    public int applyTheme(String templatePath, IQSessionStateListener stateListener) {
        if (templatePath == null) {
            return 2;
        }
        themePath = templatePath;
        if (themeListener != null) {
            QThemeOperation cover = new QThemeOperation(QThemeOperation.TYPE_ADD_COVER, new QThemeAddCoverData());
            themeListener.onThemeOperation(cover);
        }
        if (stateListener != null) {
            int duration = getDuration();
            stateListener.onSessionStatus(new QSessionState(QSessionState.READY, 0, 0, duration));
            stateListener.onSessionStatus(new QSessionState(QSessionState.RUNNING, 0, duration, duration));
            stateListener.onSessionStatus(new QSessionState(QSessionState.STOPPED, 0, duration, duration));
        }
        return 0;
    }

    /** Writes the project file (clips, effects, properties) and reports the run to the listener. */
    public int saveProject(String path, IQSessionStateListener stateListener) {
        int error = 0;
        try {
            QProjectFile.write(this, path);
        } catch (Exception e) {
            error = 0x8F1002;
        }
        if (stateListener != null) {
            stateListener.onSessionStatus(new QSessionState(QSessionState.STOPPED, error, 0, getDuration()));
        }
        return error;
    }

    /** Reads a project file written by saveProject into this (initialised, empty) storyboard. */
    public int loadProject(String path, IQSessionStateListener stateListener) {
        int error = 0;
        if (engine == null) {
            error = 2;
        } else {
            try {
                QProjectFile.read(this, path);
            } catch (Exception e) {
                error = 0x8F1003;
            }
        }
        if (stateListener != null) {
            stateListener.onSessionStatus(new QSessionState(QSessionState.STOPPED, error, 0, getDuration()));
        }
        return error;
    }

    public String getThemePath() {
        return themePath;
    }

    public IQSessionStateListener getSessionListener() {
        return listener;
    }
}
