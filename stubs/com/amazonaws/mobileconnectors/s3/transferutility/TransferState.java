/*
 * Stand-in for the AWS S3 transfer utility (aws-android-sdk-s3, not served): the states of a
 * transfer.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * The library's enum also has WAITING_FOR_NETWORK, PART_COMPLETED and the PENDING_ states, which
 * are missing here.
 */
public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED, UNKNOWN
}
