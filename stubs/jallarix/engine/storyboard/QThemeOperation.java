package jallarix.engine.storyboard;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QThemeOperation {
    public static final int TYPE_ADD_COVER = 1;
    public static final int TYPE_ADD_TEXT = 2;
    private final int type;
    private final Object operatorData;
    private boolean finished;
    private int effectGroupId;
    private int effectTrackType;

    public QThemeOperation(int type, Object operatorData) {
        this.type = type;
        this.operatorData = operatorData;
    }

    public int getType() {
        return type;
    }

    public Object getOperatorData() {
        return operatorData;
    }

    public boolean operatorFinish() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void setEffectGroupID(int id) {
        effectGroupId = id;
    }

    public int getEffectGroupID() {
        return effectGroupId;
    }

    public void setEffectTrackType(int type) {
        effectTrackType = type;
    }

    public int getEffectTrackType() {
        return effectTrackType;
    }
}
