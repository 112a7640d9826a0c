package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSessionState {
    /** Status values: 0 idle, 1 ready, 2 running, 3 paused, 4 stopped. */
    public static final int IDLE = 0;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;
    /** A slide show session's storyboard is made (the last status MakeStoryboard reports). */
    public static final int STORYBOARD_MADE = 8;
    public int aPrcErr;
    public int vDecErr;
    public int vPrcErr;
    private final int status;
    private final int errorCode;
    private final int currentTime;
    private final int duration;

    public QSessionState(int status, int errorCode, int currentTime, int duration) {
        this.status = status;
        this.errorCode = errorCode;
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }
}
