/*
 * Stand-in for the AWS S3 transfer utility (aws-android-sdk-s3, not served): one transfer, its
 * state and bytes, and the listener it reports to (a listener set late gets the state so far).
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import java.io.File;

public class TransferObserver {
    private final int id;
    final String bucket;
    final String key;
    final File file;
    final TransferType type;
    private volatile TransferListener listener;
    volatile TransferState state = TransferState.WAITING;
    volatile long bytesTransferred;
    volatile long bytesTotal;
    volatile Exception error;

    TransferObserver(int id, TransferType type, String bucket, String key, File file) {
        this.id = id;
        this.type = type;
        this.bucket = bucket;
        this.key = key;
        this.file = file;
        this.bytesTotal = file == null ? 0 : file.length();
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(id, error);
        } else if (state != TransferState.WAITING) {
            listener.onStateChanged(id, state);
        }
    }

    public synchronized void cleanTransferListener() {
        listener = null;
    }

    /**
     * Listeners are called on the caller's thread, which for uploads is a TransferUtility worker
     * thread, where the library posts these callbacks to the main thread.
     */
    synchronized void progress(long current, long total) {
        bytesTransferred = current;
        bytesTotal = total;
        if (listener != null) {
            listener.onProgressChanged(id, current, total);
        }
    }

    synchronized void changeState(TransferState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(id, newState);
        }
    }

    synchronized void fail(Exception ex) {
        error = ex;
        state = TransferState.FAILED;
        if (listener != null) {
            listener.onError(id, ex);
        }
    }
}
