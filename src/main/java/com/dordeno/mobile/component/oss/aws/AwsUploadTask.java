/*
 * Uploads a file to S3 through the AWS mobile TransferUtility, and resumes an earlier transfer
 * when a saved transfer id exists. startUpload builds the client settings, then calls
 * prepareRecord and beginTransfer. beginTransfer creates the S3 client and TransferUtility, starts
 * or resumes the transfer, and attaches transferListener. That listener reports progress, turns
 * COMPLETED into a success callback, and passes errors to handleFailure, which maps them to
 * numeric codes and either schedules one retry or reports failure. pauseUpload and
 * releaseResources detach the listener and drop the transfer objects, and the released flag makes
 * later callbacks return early.
 */
package com.dordeno.mobile.component.oss.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.dordeno.mobile.component.oss.OssUploadTask;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * aws 上传的具体实现类。
 */
public class AwsUploadTask extends OssUploadTask {
    /**
     * Volatile, so the assignments in beginTransfer and the nulling in pauseUpload and
     * releaseResources are visible to any thread that reads these fields.
     */
    public volatile TransferUtility transferUtility;
    public volatile TransferObserver transferObserver;
    /**
     * Rebuilt by each startUpload call and read by beginTransfer when it creates the S3 client, so
     * startUpload must run first.
     */
    public ClientConfiguration clientConfiguration;

    public AwsUploadTask(String objectKey) {
        super(objectKey);
    }

    @Override
    public void startUpload() {
        clientConfiguration = new ClientConfiguration();
        clientConfiguration.withProtocol(config.awsConfig.useHttps ? Protocol.HTTPS : Protocol.HTTP);
        // Connect and socket timeouts are both 60 000 ms, and the client gets at most two error
        // retries per request.
        clientConfiguration.withConnectionTimeout(60 * 1000);
        clientConfiguration.withMaxErrorRetry(2);
        clientConfiguration.withSocketTimeout(60 * 1000);

        // Any exception from preparing the record or starting the transfer is reported once as
        // 5009 instead of propagating.
        try {
            prepareRecord(objectKey);
            beginTransfer();
        } catch (Exception e) {
            e.printStackTrace();
            uploadListener.onUploadFailure(objectKey, 5009, "create upload failure");
        }
    }

    public final void handleFailure(int errorCode, Exception ex) {

        // Once pauseUpload has set released, late transfer errors are ignored.
        if (released) {
            return;
        }
        long timeOffset = getTimeOffset(objectKey, 5);
        int errorCodeFinal;
        // The checks run in order and the first match wins: no network gives 5001 whatever the
        // exception, then a message containing "expired" gives 5008, then socket, timeout and
        // other IO errors, and 5000 for anything else; for example, a SocketTimeoutException "Read
        // timed out" while online gives 5005.
        if (!isNetworkAvailable()) {
            errorCodeFinal = 5001;
        } else if (ex.getMessage() != null && ex.getMessage().toLowerCase().contains("expired")) {
            errorCodeFinal = 5008;
        } else if (ex instanceof SocketException) {
            errorCodeFinal = 5004;
        } else if (ex instanceof SocketTimeoutException) {
            errorCodeFinal = 5005;
        } else if (ex instanceof IOException) {
            errorCodeFinal = 5002;
        } else {
            errorCodeFinal = 5000;
        }
        String errorMsg = ex == null || ex.getMessage() == null ? "error" : ex.getMessage().toLowerCase();
        // Example: progress 40, offset 1200 and that timeout give
        // ":process:40:[timeoffset:1200]:read timed out"; code 5001 replaces this with a fixed
        // text.
        String message = ":process:" + progress + ":[timeoffset:" + timeOffset + "]:" + errorMsg;
        if (errorCodeFinal == 5001) {
            message = "network is not available";
        }
        // The retried flag limits each task to one scheduled retry; after it is used, or when
        // shouldRetry declines, the record is dropped and failure is reported, followed by
        // finishRetry if a retry had happened.
        if (!retried && shouldRetry(message)) {
            retried = true;
            retryErrorCode = 5008;
            scheduleRetry(errorCodeFinal, message);
        } else {
            recordStore.removeRecord(objectKey);

            uploadListener.onUploadFailure(objectKey, errorCodeFinal, message);
            if (retried) {
                finishRetry(retryErrorCode, errorCodeFinal);
            }
        }
    }

    public TransferListener transferListener = new TransferListener() {

        @Override
        public void onError(int id, Exception e) {
            handleFailure(id, e);
        }

        @Override
        public synchronized void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            if (finished) {
                return;
            }
            // The division is done in double, so a zero total does not throw; for example, 512 of
            // 2048 bytes gives 25.
            int percent = (int) (bytesCurrent * 100.0 / bytesTotal);
            progress = percent;
            if (uploadListener != null) {
                uploadListener.onUploadProgress(objectKey, percent);
            }
        }

        @Override
        public synchronized void onStateChanged(int id, TransferState state) {
            if (released || finished) {
                return;
            }
            // Only COMPLETED and CANCELED are acted on; a cancel removes the record without
            // calling the upload listener.
            if (state == TransferState.COMPLETED) {
                recordStore.removeRecord(objectKey);
                uploadListener.onUploadSuccess(objectKey, config.awsConfig.fileUrl);
            } else if (state == TransferState.CANCELED) {
                recordStore.removeRecord(objectKey);
            }
        }
    };

    @Override
    public void checkPendingUploads() {
        // The pending mark stays set unless a TransferUtility exists and it reports no upload
        // transfers.
        recordStore.markPending(5);
        if (transferUtility != null) {
            List<TransferObserver> transferObserverList = transferUtility
                    .getTransfersWithType(TransferType.UPLOAD);
            if (transferObserverList == null || transferObserverList.size() == 0) {
                recordStore.clearPending(5);
            }
        }
    }

    @Override
    public void releaseResources() {
        // The listener is detached before the observer is dropped, so later transfer callbacks no
        // longer reach transferListener.
        if (transferObserver != null) {
            transferObserver.cleanTransferListener();
            transferObserver = null;
        }
        if (transferListener != null) {
            transferListener = null;
        }
        if (transferUtility != null) {
            transferUtility = null;
        }
    }

    @Override
    public void beginTransfer() {

        String fileKey = config.awsConfig.key;

        // Temporary session credentials from the config are combined with the protocol and
        // timeouts set in startUpload.
        BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(config.awsConfig.accessKey, config.awsConfig.secretKey, config.awsConfig.sessionToken);
        AmazonS3Client mOss = new AmazonS3Client(sessionCredentials, clientConfiguration);
        try {
            // An unknown region name makes the lookup throw; this is reported as 5007, and no
            // TransferUtility is built.
            mOss.setRegion(Region.getRegion(Regions.fromName(config.awsConfig.regionName)));
        } catch (Exception e) {
            uploadListener.onUploadFailure(objectKey, 5007, "regions fail" + ";;detail=" + e.getMessage());
            return;
        }
        transferUtility = TransferUtility.builder()
                .s3Client(mOss)
                .context(context)
                .build();

        prepareTransferUtility();

        final File file = new File(config.filePath);
        int id = getTransferId(objectKey, 5);
        // A saved id of 0 means no earlier transfer is known, so a new upload starts; otherwise
        // the saved transfer is looked up and, if it still exists, resumed.
        if (id != 0) {
            transferObserver = transferUtility.getTransferById(id);
        } else {
            transferObserver = null;
        }
        if (transferObserver == null) {
            // 开始上传
            transferObserver = transferUtility.upload(config.awsConfig.bucketName, fileKey, file);
            saveTransferId(objectKey, transferObserver.getId(), 5);
        } else {
            //续传。
            try {
                transferObserver = transferUtility.resume(id);
            } catch (Exception e) {
                // If resuming throws, the stale record is removed and a fresh upload of the whole
                // file takes its place, with its new id saved.
                recordStore.removeRecord(objectKey);
                transferObserver = transferUtility.upload(config.awsConfig.bucketName, fileKey, file);
                saveTransferId(objectKey, transferObserver.getId(), 5);
            }
        }
        // The listener is attached on every path, whether the transfer is new, resumed or
        // restarted.
        transferObserver.setTransferListener(transferListener);
    }

    @Override
    public void pauseUpload() {
        // This is set before pausing, so any callback that races with the pause returns early.
        released = true;
        if (transferUtility != null && transferObserver != null) {
            transferUtility.pause(transferObserver.getId());
            transferUtility = null;
            transferObserver.cleanTransferListener();
            transferObserver = null;
        }
    }

    @Override
    public String getProviderErrorTag() {
        return "AWSERROR";
    }


}
