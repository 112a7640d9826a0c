package jallarix.engine;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QEngine {
    private final Map<Integer, Object> props = new HashMap<>();
    private boolean created;

    /** The stand-in verifies no vendor licence: it records the path it was handed and starts. */
    public int create(String licensePath) {
        props.put(-1, licensePath);
        created = true;
        return 0;
    }

    public int destory() {
        created = false;
        props.clear();
        return 0;
    }

    public boolean isCreated() {
        return created;
    }

    public int setProperty(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return props.get(id);
    }

    /** Kinds of media the stand-in reads. */
    public static Object getEngineSupportList() {
        return new String[]{"mp4", "3gp", "mov", "m4a", "mp3", "aac", "wav", "jpg", "jpeg", "png", "webp", "gif", "bmp"};
    }

    public QHardWareModelGpuInfo getHardWareModelGpuInfo(String gpuRenderer) {
        QHardWareModelGpuInfo info = new QHardWareModelGpuInfo();
        info.GpuName = android.os.Build.HARDWARE;
        return info;
    }

    public QMobileHardWareModelInfo getMobileHardWareModelInfo() {
        QMobileHardWareModelInfo info = new QMobileHardWareModelInfo();
        info.lCurRemainBytes = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        info.nDecodeSupportMaxUnit = 1;
        info.nSupportSpliterInstanceCount = 1;
        return info;
    }

    public static class QHardWareModelGpuInfo {
        public String GpuName;
        public boolean bGpuInWhiteList;
    }

    public static class QMobileHardWareModelInfo {
        public long lCurRemainBytes;
        public int nDecodeSupportMaxUnit;
        public int nSupportSpliterInstanceCount;
    }
}
