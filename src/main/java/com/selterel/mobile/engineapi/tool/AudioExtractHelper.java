/*
 * Extracts left-channel PCM samples as floats from an audio file with the engine's PCM extractor
 * and delivers them to a registered callback on the Android main thread. extractPcm reads the
 * file's duration, divides it by splitCount into an extraction unit, builds the turbo setting and
 * parameter objects, then creates and starts the extractor. Each extractor callback appends its
 * samples to one list shared by the whole run, may trim or pad it against splitCount, and posts a
 * snapshot to the callback. If no callback is set when a batch arrives, that batch is dropped.
 */
package com.selterel.mobile.engineapi.tool;

import android.text.TextUtils;

import com.lorlavia.mobile.project.common.ProjectContext;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Vector;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.base.pcm.QPCMECallbackData;
import jallarix.engine.base.pcm.QPCMEDataFloat;
import jallarix.engine.base.pcm.QPCMEListener;
import jallarix.engine.base.pcm.QPCMEParam;
import jallarix.engine.base.pcm.QPCMETurboSetting;
import jallarix.engine.base.pcm.QPCMExtractor;

public class AudioExtractHelper {

    /**
     * Read on the extractor's callback thread and again on the main thread; setCallback replaces
     * it at any time.
     */
    public AudioDataCallback callback;

    /**
     *
     * @param startPos
     * @param len
     * @param splitCount  该片段分多少组数据（以长度len，分多少组数据）
     * @param hasMin 不足的以边缘值填充
     * @param audioFile  音频文件
     */
    public void extractPcm(int startPos, int len, int splitCount, boolean hasMin, String audioFile) {
        // A null or empty path returns at once, and no extractor is created.
        if (TextUtils.isEmpty(audioFile)) {
            return;
        }
        int duration = getDuration(audioFile);
        // splitCount must be nonzero because it divides the duration; a 60000 duration with
        // splitCount 100 gives an extractUnit of 600 for the turbo setting.
        int extractUnit = duration / splitCount;
        // A negative unit, such as a -1 duration with splitCount 1, ends the call before any
        // extractor exists.
        if (extractUnit < 0) {
            return;
        }
        // Shared by every callback of this run, so samples build up across batches and each posted
        // array holds everything received so far.
        Vector<Float> pcmDataList = new Vector<>();
        QPCMExtractor extractor = new QPCMExtractor();
        QPCMEParam param = createParam(startPos, len, audioFile, createTurboSetting(extractUnit), new QPCMEListener() {
            @Override
            public void onCallback(final QPCMECallbackData data) {
                if (data == null) {
                    return;
                }
                // A missing callback returns before anything else, including the status 4 stop
                // below.
                if (callback == null) {
                    return;
                }
                String statusInfo = "new status=" + data.status + ",errCode=" + data.errCode
                + ",dataType=" + data.dataType + ",processedlen=" + data.processedlen
                + ",totalDuration=" + data.totalDuration + ",floatData=" + (data.floatData != null ? data.floatData.left.length : 0)
                + ",floatData maxAbsLeft=" + (data.floatData != null ? data.floatData.maxAbsLeft : 0);

                // Status 4 stops the extractor and returns without posting data.
                if (data.status == 4) {
                    extractor.stop();
                    return;
                }
                if (data.floatData == null) {
                    return;
                }
                QPCMEDataFloat floatData = data.floatData;

                for (int i = 0; i < floatData.left.length; i++) {
                    pcmDataList.add(floatData.left[i]);
                }
                //由 底层提取的数据和需求不一致，该处手动调整
                if (hasMin) {
                    // A batch longer than splitCount loses its surplus from the list's end; 10
                    // samples with splitCount 8 removes the last 2 just added.
                    if (floatData.left.length > splitCount) {
                        for (int i = 0; i < floatData.left.length - splitCount; i++) {
                            pcmDataList.remove(pcmDataList.size() - 1);
                        }
                    } else if (floatData.left.length < splitCount && !pcmDataList.isEmpty()) {
                        // A short batch repeats the list's last value; 5 samples with splitCount 8
                        // appends that value 3 more times.
                        for (int i = 0; i < splitCount - floatData.left.length; i++) {
                            pcmDataList.add(pcmDataList.get(pcmDataList.size() - 1));
                        }
                    }
                }

                // The snapshot is taken here so later batches appending to the list cannot change
                // the array the main-thread task delivers.
                final Float[] airModels = pcmDataList.toArray(new Float[0]);

                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the callback may be cleared between posting and
                        // running.
                        if (callback != null) {
                            callback.onPcmData(data.status, data.processedlen, airModels);
                        }
                    }
                });

            }
        });
        // create binds the parameters to the project's engine, and start begins the extraction
        // that reports through the listener above.
        extractor.create(ProjectContext.getInstance().getEngine().getEngine(), param);
        extractor.start();
    }

    public final int getDuration(String audioPath) {
        QVideoInfo videoInfo = QUtils.getVideoInfo(ProjectContext.getInstance().getEngine().getEngine(), audioPath);
        // Returns -1 when the engine gives no info, otherwise the value the info holds under key
        // 11.
        return videoInfo == null ? -1 : videoInfo.get(11);
    }

    public interface AudioDataCallback {

        void onPcmData(int status, int processLength, Float[] pcmData);

    }

    public final QPCMETurboSetting createTurboSetting(int extractUnit) {
        QPCMETurboSetting turboSetting = new QPCMETurboSetting();
        turboSetting.extractUnit = extractUnit;
        turboSetting.callOffBipolar = true;
        return turboSetting;
    }

    /**
     * Requests the left channel only, with data type 2, the given start and length, and attaches
     * the turbo setting and listener.
     */
    public final QPCMEParam createParam(int startPos, int len, String audioFile, QPCMETurboSetting turboSetting, QPCMEListener listener) {
        QPCMEParam param = new QPCMEParam();
        param.audioFile = audioFile;
        param.dataType = 2;
        param.startPos = startPos;
        param.len = len;
        param.needLeft = true;
        param.needRight = false;
        param.turboSetting = turboSetting;
        param.listener = listener;
        return param;
    }

    public void setCallback(AudioDataCallback callback) {
        this.callback = callback;
    }
}
