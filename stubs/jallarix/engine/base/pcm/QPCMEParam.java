package jallarix.engine.base.pcm;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QPCMEParam {
    public String audioFile;
    public int dataType;
    public int startPos;
    public int len;
    public boolean needLeft;
    public boolean needRight;
    public QPCMETurboSetting turboSetting;
    public QPCMEListener listener;
}
