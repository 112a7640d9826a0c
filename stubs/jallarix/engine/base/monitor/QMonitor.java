package jallarix.engine.base.monitor;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QMonitor {
    private static QMonitor instance;
    private final Map<Integer, Object> props = new HashMap<>();

    public static synchronized QMonitor createInstance() {
        if (instance == null) {
            instance = new QMonitor();
        }
        return instance;
    }

    /** 1: log level, 2: listener, 3: trace switch, 4: module mask. */
    public int setProp(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProp(int id) {
        return props.get(id);
    }

    /** Hands an engine log line to the listener set under 2, when the level (1) is above 0. */
    public void log(String line) {
        Object level = props.get(1);
        Object listener = props.get(2);
        if (listener instanceof IQMonitorListener && level instanceof Integer && (Integer) level > 0) {
            ((IQMonitorListener) listener).printLog(line);
        }
    }
}
