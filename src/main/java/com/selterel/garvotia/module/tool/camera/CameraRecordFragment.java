/*
 * A camera fragment that supplies no view of its own. When asked for its camera view, it runs a
 * brief microphone recording through AudioRecorder and stops it about 100 ms later.
 */
package com.selterel.garvotia.module.tool.camera;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selterel.garvotia.module.tool.camera.record.vivashow.AudioRecorder;

public class CameraRecordFragment extends CameraRecordBaseFragment {

    private static final String TAG = "CameraRecordFragment";

    /**
     * Builds a recorder whose callbacks do nothing and starts it. It then schedules the stop on a
     * Handler bound to the calling thread's looper, so the stop runs only while that looper keeps
     * processing messages.
     */
    private void initializeAudio() {
        AudioRecorder r = new AudioRecorder();
        r.setListener(new AudioRecorder.RecordListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        try {
            r.startRecording();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    r.stopRecording();
                }
            }, 100);


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View cameraView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called only for the recording side effect; the null return means the fragment supplies
        // no camera view.
        initializeAudio();
        return null;
    }
}
