/*
 * Contract for recording control: start and finish take a Runnable, while pause, resume, stop and
 * cancel take no arguments.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

public interface ICameraPreviewRecordControl {
    void startRecord(Runnable start);

    void pauseRecord();

    void resumeRecord();

    void stopRecord();

    void cancelRecord();

    void finishRecord(Runnable finish);

}
