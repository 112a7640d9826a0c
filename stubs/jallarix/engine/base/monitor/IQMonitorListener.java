package jallarix.engine.base.monitor;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public interface IQMonitorListener {
    void printLog(String log);

    void traceLog(String log);
}
