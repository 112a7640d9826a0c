package jallarix.engine.player;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QPlayerState {
    /** 0: status (1 ready, 2 playing, 3 paused, 4 stopped), 1: current time, 2: duration, 3: status. */
    private final int[] values = new int[4];

    public QPlayerState(int status, int currentTime, int duration) {
        values[0] = status;
        values[1] = currentTime;
        values[2] = duration;
        values[3] = status;
    }

    public int get(int what) {
        return what >= 0 && what < values.length ? values[what] : 0;
    }
}
