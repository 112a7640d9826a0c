package jallarix.engine.base.pcm;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QPCMECallbackData {
    public int status;
    public int errCode;
    public int dataType;
    public int processedlen;
    public int totalDuration;
    public QPCMEDataFloat floatData;
}
