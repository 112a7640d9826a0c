package jallarix.engine.base.pcm;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QPCMETurboSetting {
    public int extractUnit;
    public boolean callOffBipolar;
}
