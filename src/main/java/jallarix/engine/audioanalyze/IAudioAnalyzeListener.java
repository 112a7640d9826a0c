/*
 * Callback through which audio analysis reports progress as QAudioAnalyzeCallBackData.
 */
package jallarix.engine.audioanalyze;

/**
 * 报告分析进度回调接口
 */
public interface IAudioAnalyzeListener {
    public int OnAnalyzingProcess(QAudioAnalyzeCallBackData data);
}
