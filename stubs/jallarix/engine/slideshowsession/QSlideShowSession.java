package jallarix.engine.slideshowsession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSlideShowSession {
    /** Length an image source gets on the time line. */
    public static final int IMAGE_DURATION = 3000;
    private final Map<Integer, Object> props = new HashMap<>();
    private final List<QSourceInfoNode> sources = new ArrayList<>();
    private QEngine engine;
    private IQSessionStateListener listener;
    private QStoryboard storyboard;
    private long theme;
    private String music;
    private QRange musicRange;
    private final List<QTextAnimationInfo> texts = new ArrayList<>();

    public int init(QEngine engine, IQSessionStateListener listener) {
        if (engine == null) {
            return 2;
        }
        this.engine = engine;
        this.listener = listener;
        return 0;
    }

    public int unInit() {
        if (storyboard != null) {
            storyboard.unInit();
        }
        storyboard = null;
        sources.clear();
        return 0;
    }

    public int setProperty(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return props.get(id);
    }

    public int SetTheme(long themeId) {
        theme = themeId;
        return 0;
    }

    public long GetTheme() {
        return theme;
    }

    public int SetMusic(String path, QRange range) {
        music = path;
        musicRange = range;
        return 0;
    }

    public String GetMusic() {
        return music;
    }

    public QRange GetMusicRange() {
        return musicRange;
    }

    /** The theme's own music: the stand-in reads none from templates. */
    public String GetDefaultMusic() {
        return null;
    }

    /** The theme's texts: the stand-in reads none from templates; one that is set is kept by its index. */
    public QTextAnimationInfo[] getTextAnimationInfoArray() {
        return texts.toArray(new QTextAnimationInfo[0]);
    }

    public int setTextAnimationInfo(QTextAnimationInfo info) {
        if (info == null) {
            return 2;
        }
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).mIndex == info.mIndex) {
                texts.set(i, info);
                return 0;
            }
        }
        texts.add(info);
        return 0;
    }

    public int InsertSource(QSourceInfoNode node) {
        if (node == null || node.mstrSourceFile == null) {
            return 2;
        }
        sources.add(node);
        return 0;
    }

    public int GetSourceCount() {
        return sources.size();
    }

    public QSourceInfoNode[] getSourceInfoNodeList() {
        return sources.toArray(new QSourceInfoNode[0]);
    }

    public QVirtualSourceInfoNode[] getVirtualSourceInfoNodeList() {
        QVirtualSourceInfoNode[] nodes = new QVirtualSourceInfoNode[sources.size()];
        int pos = 0;
        for (int i = 0; i < nodes.length; i++) {
            QSourceInfoNode src = sources.get(i);
            QVirtualSourceInfoNode node = new QVirtualSourceInfoNode();
            node.mstrSourceFile = src.mstrSourceFile;
            node.mSourceType = src.mSourceType;
            node.mSceneIndex = i;
            node.mPreviewPos = pos;
            node.mRealSourceIndex = i;
            pos += src.mSourceType == 1 ? IMAGE_DURATION : 0;
            nodes[i] = node;
        }
        return nodes;
    }

    /**
     * Lays the sources one after another on a new storyboard of the given size, each in a scene clip
     * (the source is the scene's element, as the engine's themes hold them). As the engine does,
     * it works on its own thread: the call returns at once, then the listener hears RUNNING and,
     * once the storyboard is made, STORYBOARD_MADE (8), both after the caller is back waiting.
     */
    public int MakeStoryboard(QSize size, IQSessionStateListener stateListener, IQThemeOperationListener themeListener) {
        if (engine == null || sources.isEmpty()) {
            return 2;
        }
        List<QSourceInfoNode> nodes = new ArrayList<>(sources);
        Thread caller = Thread.currentThread();
        Thread worker = new Thread(() -> {
            awaitCallerWaiting(caller);
            report(stateListener, QSessionState.RUNNING, 0);
            QStoryboard sb = new QStoryboard();
            sb.init(engine, null);
            if (size != null) {
                sb.setProperty(16395, new QPoint(size.mWidth, size.mHeight));
            }
            sb.setProperty(QStoryboard.PROP_THEME_ID, theme);
            for (QSourceInfoNode node : nodes) {
                QClip source = new QClip();
                if (source.init(engine, new QMediaSource(0, false, node.mstrSourceFile)) != 0) {
                    continue;
                }
                if (node.mSourceType == 1) {
                    source.setProperty(QClip.PROP_SOURCE_RANGE, new QRange(0, IMAGE_DURATION));
                    source.setProperty(QClip.PROP_TRIM_RANGE, new QRange(0, IMAGE_DURATION));
                }
                // each source plays in one of the theme's scenes (its one element), as the engine's
                // slide show storyboard is made of scene clips
                QStoryboard element = new QStoryboard();
                element.init(engine, null);
                element.insertClip(source, 0);
                QSceneClip clip = new QSceneClip();
                source.duplicate(clip);
                clip.setElementSource(0, element);
                sb.insertClip(clip, sb.getClipCount());
            }
            synchronized (QSlideShowSession.this) {
                if (storyboard != null) {
                    storyboard.unInit();
                }
                storyboard = sb;
            }
            report(stateListener, QSessionState.STORYBOARD_MADE, sb.getDuration());
        }, "QSlideShowSession");
        worker.start();
        return 0;
    }

    private static void report(IQSessionStateListener listener, int status, int duration) {
        if (listener != null) {
            listener.onSessionStatus(new QSessionState(status, 0, duration, duration));
        }
    }

    /** Lets the calling thread reach its wait (or end) before the engine thread reports; 1 s at most. */
    private static void awaitCallerWaiting(Thread caller) {
        for (int i = 0; i < 200 && caller.isAlive(); i++) {
            Thread.State state = caller.getState();
            if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized QStoryboard GetStoryboard() {
        return storyboard;
    }

    public QStoryboard DuplicateStoryboard() {
        if (storyboard == null) {
            return null;
        }
        QStoryboard copy = new QStoryboard();
        copy.init(engine, null);
        storyboard.duplicate(copy);
        return copy;
    }

    public int SaveStoryboard(String path, IQSessionStateListener stateListener) {
        if (storyboard == null) {
            return 2;
        }
        return storyboard.saveProject(path, stateListener);
    }

    /** Reads a project file written by SaveStoryboard into a new storyboard of this session. */
    public int LoadStoryboard(String path, IQSessionStateListener stateListener) {
        if (engine == null) {
            return 2;
        }
        QStoryboard sb = new QStoryboard();
        sb.init(engine, null);
        int ret = sb.loadProject(path, stateListener);
        if (ret != 0) {
            sb.unInit();
            return ret;
        }
        if (storyboard != null) {
            storyboard.unInit();
        }
        storyboard = sb;
        Object themeId = sb.getProperty(QStoryboard.PROP_THEME_ID);
        if (themeId instanceof Long) {
            theme = (Long) themeId;
        }
        return 0;
    }

    /** A text of the theme: its index among the theme's texts and the text shown. */
    public static class QTextAnimationInfo {
        public int mIndex;
        public String text;
    }

    public static class QSourceInfoNode {
        public String mstrSourceFile;
        public int mSourceType;
        public int mRotation;
        public Object mSourceInfoObj;
    }

    public static class QVirtualSourceInfoNode {
        public String mstrSourceFile;
        public int mSourceType;
        public int mSceneIndex;
        public int mPreviewPos;
        public int mRealSourceIndex;
    }

    public static class QVideoSourceInfo {
        public QRange mSrcRange;
    }

    public static class QSourceHeadInfo {
        public String mHeadPath;
        public QSize mHeadSize;
        public QPoint mAnchroInHead;
        public QPoint mAnchroInSource;
    }

    public static class QImageSourceInfo {
        public boolean mbFaceDetected;
        public int mFaceCenterX;
        public int mFaceCenterY;
        public int mAppFaceCenterX;
        public int mAppFaceCenterY;
        public QSourceHeadInfo[] mHeadInfo;
    }
}
