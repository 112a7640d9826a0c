package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QTransformInfo {
    public float mScaleX = 1f;
    public float mScaleY = 1f;
    public float mScaleZ = 1f;
    public float mAngleX;
    public float mAngleY;
    public float mAngleZ;
    public float mShiftX;
    public float mShiftY;
    public float mShiftZ;
}
