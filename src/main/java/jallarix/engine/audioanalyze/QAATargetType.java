/*
 * Mutable pair of target index and target type, both -1 until assigned.
 */
package jallarix.engine.audioanalyze;

/**
 * 目标及类型填充
 */
public class QAATargetType {
    public int nTargetIndex=-1;
    public int nTargetType=-1;
}
