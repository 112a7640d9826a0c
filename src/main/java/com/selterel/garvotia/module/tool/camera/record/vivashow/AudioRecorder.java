/*
 * Wraps Android's AudioRecord: it opens the microphone at the first sample rate that initializes,
 * then reads on a background thread until one read succeeds or reports an invalid operation, and
 * tells a listener which. The volatile recording flag and the lock object are shared between the
 * caller's thread and RecordThread. stopRecording clears the flag to end the loop and takes the
 * lock, so the recorder is not released during a read. Set the listener before startRecording,
 * because the thread reads the listener field when each read finishes.
 */
package com.selterel.garvotia.module.tool.camera.record.vivashow;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

public class AudioRecorder {
    public volatile boolean recording = false;
    public final Object lock = new Object();
    /**
     * Set by createAudioRecord to the size that opened the recorder; RecordThread sizes its read
     * buffer from it.
     */
    public int bufferSize;
    public RecordListener listener;
    public AudioRecord record;

    /**
     * Returns an initialized recorder, or null when no rate works. A recorder that is built but
     * not initialized is released before the next rate is tried, and a constructor that throws
     * IllegalArgumentException just moves on to the next rate.
     */
    public final AudioRecord createAudioRecord() {
        // tried from the highest sample rate down
        int[] sampleRates = {
                44100,
                22050,
                11025,
                8000
        };
        final int source = AudioSource.MIC;
        final int channels = AudioFormat.CHANNEL_IN_DEFAULT;
        final int bitDepth = AudioFormat.ENCODING_PCM_16BIT;

        for (int sampleRate:sampleRates){
            try {
                int min = AudioRecord.getMinBufferSize(sampleRate,channels,bitDepth);
                // Raising the size to at least 4096 bytes also turns the negative error codes of
                // getMinBufferSize into 4096, so the constructor is still attempted.
                if (min < 4096)
                    min = 4096;
                AudioRecord result = new AudioRecord(source,
                        sampleRate,
                        channels,
                        bitDepth,
                        min
                        );

                if (result.getState() == AudioRecord.STATE_INITIALIZED) {
                    bufferSize = min;
                    return result;
                }

                result.release();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * A second call while already recording returns at once. If no recorder can be opened, the
     * flag is reset so a later call can try again.
     */
    public void startRecording() {
        if (recording)
            return;
        recording = true;
        record = createAudioRecord();
        if (record == null) {
            recording = false;
            return;
        }
        record.startRecording();
        new RecordThread().start();
    }

    public void stopRecording() {
        if (record == null)
            return;
        // The flag is cleared before taking the lock, so the loop starts no new read while the
        // current read finishes.
        recording = false;
        synchronized (lock) {
            try {
                record.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            record.release();
            record = null;
        }
    }

    public class RecordThread extends Thread {
        @Override
        public void run() {
            // Listener callbacks run on this thread, not on the thread that started recording.
            byte[] buffer = new byte[bufferSize];
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

            // Empty reads are retried; the first error or successful read ends the thread.
            while (recording) {
                synchronized (lock) {
                    int read = 0;
                    if (record != null) {
                        read = record.read(buffer, 0, bufferSize);
                    }
                    // Negative read codes other than ERROR_INVALID_OPERATION fall through to the
                    // retry branch below.
                    if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                        if (listener != null)
                            listener.onError();
                    } else {
                        if (read <= 0) {
                            continue;
                        }
                        if (listener != null)
                            listener.onSuccess();
                    }
                }
                break;
            }
        }
    }

    public interface RecordListener {
        void onSuccess();
        void onError();
    }
}
