package jallarix.engine.base;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QStyle {
    public static final String ASSETS_PREFIX = "assets_android://";
    private String path;
    private long id;

    /**
     * Opens a template (.xyt). The stand-in parses no template content: it reads the template id from
     * the file name (0x&lt;hex id&gt;.xyt, as the bundled templates are named).
     */
    public int create(String path, String language, int layoutMode) {
        if (path == null || path.isEmpty()) {
            return 2;
        }
        if (!path.startsWith(ASSETS_PREFIX) && !new File(path).isFile()) {
            return 2;
        }
        this.path = path;
        this.id = idFromName(path);
        return 0;
    }

    static long idFromName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        try {
            if (name.startsWith("0x") || name.startsWith("0X")) {
                return Long.parseUnsignedLong(name.substring(2), 16);
            }
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int destroy() {
        path = null;
        return 0;
    }

    public long getID() {
        return id;
    }

    public int getCategroyID() {
        return QTemplateIDUtils.getTemplateType(id);
    }

    public long[] getSubPasterID() {
        return new long[0];
    }

    public int getSupportedLayouts() {
        return 0x7;
    }

    public int getConfigureCount() {
        return 0;
    }

    public boolean getDummyFlag() {
        return false;
    }

    public int getVersion() {
        return 0;
    }

    public int getTransitionDuration() {
        return 1000;
    }

    public int getTransitionEditable() {
        return 1;
    }

    public int getThemeCoverPosition() {
        return 0;
    }

    public String getTemplateName(int languageId) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The engine's stream when a template names no size of its own: 720x1280, portrait. */
    public static final int DEFAULT_STREAM_WIDTH = 720;
    public static final int DEFAULT_STREAM_HEIGHT = 1280;

    /**
     * Writes the theme's export size into size: the "width" and "height" a template file written as
     * JSON names, else the engine's default portrait stream; non-zero when no template is open.
     */
    public int getThemeExportSize(QSize size) {
        if (path == null || size == null) {
            return 1;
        }
        size.mWidth = DEFAULT_STREAM_WIDTH;
        size.mHeight = DEFAULT_STREAM_HEIGHT;
        File file = path.startsWith(ASSETS_PREFIX) ? null : new File(path);
        if (file != null && file.length() > 0 && file.length() < 65536) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(
                        new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
                int width = json.optInt("width");
                int height = json.optInt("height");
                if (width > 0 && height > 0) {
                    size.mWidth = width;
                    size.mHeight = height;
                }
            } catch (Exception notJson) {
                // a template of other content keeps the default stream
            }
        }
        return 0;
    }

    /** Timing and region of an animated frame (sticker) template at the given stream size. */
    public QAnimatedFrameTemplateInfo getAnimatedFrameTemplateInfo(int width, int height) {
        if (path == null) {
            return null;
        }
        QAnimatedFrameTemplateInfo info = new QAnimatedFrameTemplateInfo();
        info.defaultRegion = new QRect(0, 0, width, height);
        return info;
    }

    public int getPasterExpressionType() {
        return 0;
    }

    public QPasteSwitchInfo getPasteSwitchInfo() {
        return null;
    }

    /** The template's thumbnail into bitmap; the stand-in's templates carry no picture, so it answers 1 (none). */
    public int getThumbnail(QEngine engine, jallarix.utils.QBitmap bitmap) {
        return 1;
    }

    public QExternalFileInfo[] getExternalFileInfos() {
        return new QExternalFileInfo[0];
    }

    public QSlideShowSceCfgInfo getSlideShowSceCfgInfo() {
        return null;
    }

    public QBubbleTemplateInfo getBubbleTemplateInfo(QEngine engine, int languageId, int width, int height) {
        QBubbleTemplateInfo info = new QBubbleTemplateInfo();
        info.mTextRegion = new QRect(0, 0, 10000, 10000);
        info.mBubbleRegion = new QRect(0, 0, 10000, 10000);
        return info;
    }

    public static QEffectPropertyInfo[] getIEPropertyInfo(QEngine engine, long templateId) {
        return new QEffectPropertyInfo[0];
    }

    /** Lays the text out on a line per text line, about 0.6 em wide per character. */
    public static QBubbleMeasureResult measureBubbleByTemplate(String templatePath, QSize size, String text, Object font) {
        QBubbleMeasureResult result = new QBubbleMeasureResult();
        String[] lines = text == null ? new String[]{""} : text.split("\n", -1);
        int longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        int lineHeight = size == null ? 48 : Math.max(size.mHeight / 10, 1);
        result.textLines = lines.length;
        result.bubbleW = Math.max(longest * lineHeight * 6 / 10, 1);
        result.bubbleH = lineHeight * lines.length;
        return result;
    }

    public static QBubbleMeasureResult measureBubbleSourceByTemplate(String templatePath, QSize size, QBubbleTextSource source) {
        return measureBubbleByTemplate(templatePath, size, source == null ? null : source.text, null);
    }

    public static class QTemplateIDUtils {
        static QEngine engine;

        public static void setEngine(QEngine e) {
            engine = e;
        }

        /** The template type sits in bits 48..55 of the id, the sub type in bits 40..47. */
        public static int getTemplateType(long id) {
            return (int) ((id >>> 48) & 0xFF);
        }

        public static int getTemplateSubType(long id) {
            return (int) ((id >>> 40) & 0xFF);
        }
    }

    public static class QExternalFileInfo {
        public int fileID;
        public int subTemplateID;
        public String fileName;
    }

    public static class QAnimatedFrameTemplateInfo {
        public QRect defaultRegion;
        public int duration;
    }

    public static class QPasteSwitchInfo {
        public QPasteSwitchGroupInfo[] groupList;

        public static class QPasteSwitchGroupInfo {
            public int switchExpType;
            public long[] itemList = new long[0];
        }
    }

    public static class QEffectPropertyInfo {
        public int id;
        public String name;
        public int min_value;
        public int max_value;
    }

    public static class QEffectPropertyData {
        public int mID;
        public int mValue;

        public QEffectPropertyData() {
        }

        public QEffectPropertyData(int id, int value) {
            mID = id;
            mValue = value;
        }
    }

    public static class QSlideShowSceCfgItem {
        public int mSrcCount;
        public int mRevCount;
        public QRect[] mRegion;
        public QSize mViewSize;
    }

    public static class QSlideShowSceCfgInfo {
        public QSlideShowSceCfgItem[] mCoverItem;
        public QSlideShowSceCfgItem[] mBodyItem;
        public QSlideShowSceCfgItem[] mBackCoverItem;
    }
}
