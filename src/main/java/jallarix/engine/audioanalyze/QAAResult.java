/*
 * Plain holder for a typed analysis result and its value range.
 */
package jallarix.engine.audioanalyze;

public class QAAResult {
    private static final int MATH_DATE_TYPE_BASE = 36864;
    public static final int MDT_FLOAT = 36865;
    /**
     * Starts at the base value, one below MDT_FLOAT, until a concrete type is set.
     */
    public int nDataType=MATH_DATE_TYPE_BASE;
    public Object oData=null;
    public float fMaxV=0.0f;
    public float fMinV=0.0f;
}
