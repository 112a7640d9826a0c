/*
 * Mutable progress snapshot handed to IAudioAnalyzeListener, carrying total length, current
 * position, span, status code, error value and target index.
 */
package jallarix.engine.audioanalyze;

/**
 * 传递进度回调数据
 */
public class QAudioAnalyzeCallBackData {
    final public static int STATUS_NONE=0;
    final public static int STATUS_RUNNING=1;
    final public static int STATUS_FINSHED=2;

    public int totalTimeLen = 0;
    public int curTimePos = 0;
    public int TimeSpan = 0;
    public int status = STATUS_NONE;//0-起始;1-分析中;2-结束
    public int err = 0;
    public int targetIndex=-1;
}
