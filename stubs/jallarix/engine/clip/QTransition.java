package jallarix.engine.clip;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QTransition {
    private int animatedCfg;
    private String template;
    private int duration;

    public QTransition() {
    }

    public QTransition(String template, int duration) {
        this.template = template;
        this.duration = duration;
    }

    public int setAnimatedCfg(int cfg) {
        animatedCfg = cfg;
        return 0;
    }

    public int getAnimatedCfg() {
        return animatedCfg;
    }

    public String getTemplate() {
        return template;
    }

    public int getDuration() {
        return duration;
    }
}
