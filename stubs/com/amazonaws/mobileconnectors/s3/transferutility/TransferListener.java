/*
 * Stand-in for the AWS S3 transfer utility (aws-android-sdk-s3, not served): what a transfer
 * reports.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
