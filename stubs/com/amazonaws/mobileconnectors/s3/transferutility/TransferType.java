/*
 * Stand-in for the AWS S3 transfer utility (aws-android-sdk-s3, not served): the kinds of
 * transfer.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferType {
    UPLOAD, DOWNLOAD, ANY
}
