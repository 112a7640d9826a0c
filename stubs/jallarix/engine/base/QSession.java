package jallarix.engine.base;

import java.util.HashMap;
import java.util.Map;

import jallarix.engine.QEngine;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSession {
    protected final Map<Integer, Object> props = new HashMap<>();
    protected QEngine engine;

    public int setProperty(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return props.get(id);
    }

    /** The properties as kept (for the project file). */
    public Map<Integer, Object> propertyMap() {
        return props;
    }

    public QEngine getEngine() {
        return engine;
    }

    /** Length of the session in ms. */
    public int getDuration() {
        return 0;
    }
}
