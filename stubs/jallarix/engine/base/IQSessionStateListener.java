package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public interface IQSessionStateListener {
    int onSessionStatus(QSessionState state);
}
