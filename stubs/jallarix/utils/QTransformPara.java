package jallarix.utils;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QTransformPara {
    public float mScaleX = 1f;
    public float mScaleY = 1f;
    public float mAngleZ;
    public float mShiftX;
    public float mShiftY;
    public float mRectL;
    public float mRectT;
    public float mRectR;
    public float mRectB;
    public int mClearR;
    public int mClearG;
    public int mClearB;
    public int mClearA;
}
