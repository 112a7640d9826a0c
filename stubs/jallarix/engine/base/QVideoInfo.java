package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QVideoInfo {
    /** Field ids of {@link #get(int)}. */
    public static final int FILE_FORMAT = 1;
    /** The file's audio format: 4 MP3, 6 AAC (mp4, m4a, aac, 3gp, mov), 14 other audio, 0 none. */
    public static final int AUDIO_FORMAT = 2;
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;
    public static final int VIDEO_DURATION = 5;
    public static final int AUDIO_DURATION = 6;
    public static final int FPS = 7;
    public static final int BITRATE = 8;
    public static final int DURATION = 9;
    public static final int ROTATION = 10;
    public static final int AUDIO_DURATION_2 = 11;
    public static final int HAS_AUDIO = 12;
    private final int[] values = new int[16];

    public QVideoInfo() {
    }

    public int get(int id) {
        return id >= 0 && id < values.length ? values[id] : 0;
    }

    public void set(int id, int value) {
        if (id >= 0 && id < values.length) {
            values[id] = value;
        }
    }
}
