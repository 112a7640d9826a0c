package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public interface IQHWCodecQuery {
    int getMAXHWDecCount(int codecId);

    boolean queryHWEncCap(int index);

    int queryVideoImportFormat(int index);

    boolean getBetaTestedFlag();
}
