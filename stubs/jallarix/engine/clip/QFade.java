package jallarix.engine.clip;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QFade {
    /** 0: duration, 1: start percent, 2: end percent. */
    private final int[] values = new int[3];

    public QFade() {
    }

    public QFade(int duration, int startPercent, int endPercent) {
        values[0] = duration;
        values[1] = startPercent;
        values[2] = endPercent;
    }

    public int get(int what) {
        return what >= 0 && what < 3 ? values[what] : 0;
    }

    public void set(int what, int value) {
        if (what >= 0 && what < 3) {
            values[what] = value;
        }
    }
}
