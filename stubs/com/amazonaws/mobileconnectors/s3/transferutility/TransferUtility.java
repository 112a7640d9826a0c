/*
 * Stand-in for the AWS S3 transfer utility (aws-android-sdk-s3, not served). It runs each upload
 * on a background thread through the (stand-in) AmazonS3Client's put, and reports progress,
 * completion and errors to the transfer's observer. Transfers live for the process.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger(1);
    private static final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<>();
    private static final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "TransferUtility");
        thread.setDaemon(true);
        return thread;
    });

    private final AmazonS3Client s3;
    private final Context context;

    private TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AmazonS3Client s3;
        private Context context;

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public TransferUtility build() {
            // Only the client is required here, where the library's build also throws when no
            // context was set.
            if (s3 == null) {
                throw new IllegalArgumentException("AmazonS3 client is required");
            }
            return new TransferUtility(s3, context);
        }
    }

    public TransferObserver upload(String bucket, String key, File file) {
        // The file is not checked here: a missing file starts an upload that fails on its thread
        // through observer.fail, where the library's upload throws IllegalArgumentException at
        // once.
        TransferObserver observer = new TransferObserver(ids.getAndIncrement(), TransferType.UPLOAD, bucket, key, file);
        transfers.put(observer.getId(), observer);
        start(observer);
        return observer;
    }

    private void start(TransferObserver observer) {
        running.put(observer.getId(), executor.submit(() -> {
            observer.changeState(TransferState.IN_PROGRESS);
            try {
                s3.putObject(observer.bucket, observer.key, observer.file, observer::progress);
                observer.changeState(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.fail(e);
            } finally {
                running.remove(observer.getId());
            }
        }));
    }

    public TransferObserver getTransferById(int id) {
        return transfers.get(id);
    }

    /** Starts again a transfer that is not running or done; null for an unknown id. */
    public TransferObserver resume(int id) {
        TransferObserver observer = transfers.get(id);
        if (observer == null) {
            throw new IllegalArgumentException("no transfer " + id);
        }
        if (!running.containsKey(id) && observer.getState() != TransferState.COMPLETED) {
            start(observer);
        }
        return observer;
    }

    public boolean pause(int id) {
        Future<?> future = running.remove(id);
        TransferObserver observer = transfers.get(id);
        if (future != null) {
            future.cancel(true);
        }
        if (observer != null && observer.getState() != TransferState.COMPLETED) {
            observer.changeState(TransferState.PAUSED);
            return true;
        }
        return false;
    }

    public boolean cancel(int id) {
        Future<?> future = running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
        // A cancelled transfer is dropped here, so getTransferById and getTransfersWithType no
        // longer see it; the library keeps its record, in state CANCELED, until
        // deleteTransferRecord.
        TransferObserver observer = transfers.remove(id);
        if (observer != null) {
            observer.changeState(TransferState.CANCELED);
            return true;
        }
        return false;
    }

    public List<TransferObserver> getTransfersWithType(TransferType type) {
        List<TransferObserver> list = new ArrayList<>();
        for (TransferObserver observer : transfers.values()) {
            if (type == TransferType.ANY || observer.type == type) {
                list.add(observer);
            }
        }
        return list;
    }
}
