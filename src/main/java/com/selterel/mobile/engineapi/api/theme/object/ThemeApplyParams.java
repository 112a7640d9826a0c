/*
 * Holds the inputs for one theme apply and converts the audio part into an engine
 * QAudioAnalyzeParam. The constructor writes defaults first, then overwrites lyricPath,
 * templatePath, audioPath, mode, startPos and duration with its arguments. Only audioOffset, the
 * fixed config and output paths, newBuild, repeatAudio and useLyric keep their defaults.
 */
package com.selterel.mobile.engineapi.api.theme.object;

import jallarix.engine.audioanalyze.QAudioAnalyzeParam;

public class ThemeApplyParams {
    public int duration;
    public int startPos;
    public int audioOffset;
    public String outDataPath;
    public String audioPath;
    public String innerParamPath;
    public boolean newBuild;
    public boolean repeatAudio;
    public boolean useLyric;
    public boolean reserved;
    public int mode;
    public String lyricPath;
    public String templatePath;

    public ThemeApplyParams(String lyricPath, String templatePath, String audioPath, int mode, int startPos, int duration) {
        this.startPos = 0;
        this.duration = 0;
        this.audioOffset = -1;
        this.innerParamPath = "/storage/emulated/0/LorlaVia/Templates/music/avconfig_300.xml";
        this.outDataPath = "/storage/emulated/0/LorlaVia/Engine/temp.data";
        this.newBuild = true;
        this.repeatAudio = false;
        this.useLyric = true;
        this.mode = 1;

        this.lyricPath = lyricPath;
        this.templatePath= templatePath;
        this.audioPath=audioPath;
        this.mode=mode;
        this.startPos = startPos;
        this.duration = duration;
    }

    /**
     * duration fills both nLen and nDstAudioLen; lyricPath, useLyric and mode are not copied, so
     * callers pass them to the engine separately.
     */
    public QAudioAnalyzeParam toAnalyzeParam(){
        QAudioAnalyzeParam analyzeParam = new QAudioAnalyzeParam();
        analyzeParam.bNewBuild = newBuild;
        analyzeParam.bRepeatAudio = repeatAudio;
        analyzeParam.nLen = duration;
        analyzeParam.nDstAudioLen = duration;
        analyzeParam.nPos = startPos;
        analyzeParam.strAudioFilePath = audioPath;
        analyzeParam.strOutDataFilePath = outDataPath;
        analyzeParam.strInnerParamFilePath = innerParamPath;
        return analyzeParam;
    }
}
