/*
 * Request settings for audio analysis: input, internal-parameter and raw output file paths,
 * rebuild and repeat flags, and the time window to analyse.
 */
package jallarix.engine.audioanalyze;

import jallarix.engine.QEngine;

/**
 * 声音分析请求参数
 */
public class QAudioAnalyzeParam {
    /**
     * Path fields default to empty strings rather than null.
     */
    public String strAudioFilePath=""; //声音文件路径
    public String strInnerParamFilePath="";//内部参数文件路径
    public String strOutDataFilePath="";//RAWDATA数据文件路径
    public boolean bNewBuild=true;//若为True，内部参数文件将被初始化
    public boolean bRepeatAudio=false;//是否循环填入
    public int nDstAudioLen=-1;//目标长度，配合bRepeatAudio用
    public int nPos=0;//分析起始位置(毫秒)
    public int nLen=0;//分析尾段长度(毫秒)
    public QEngine engine = null;//音乐能量模型读取引擎
}
