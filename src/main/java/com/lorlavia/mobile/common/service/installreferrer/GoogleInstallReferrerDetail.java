/*
 * Plain mutable bean holding a referrer string plus click and install-begin timestamps in seconds,
 * each with a getter and setter. Both timestamps start at 0, so a getter returning 0 means the
 * setter was never called or was given 0; the referrer stays null until set.
 */
package com.lorlavia.mobile.common.service.installreferrer;

public class GoogleInstallReferrerDetail {
    private String installReferrer;  // Referrer url
    private long referrerClickTimestampSeconds = 0; // App store click timestamp in seconds
    private long installBeginTimestampSeconds = 0;  // App store install timestamp in seconds

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds) {
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds) {
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }
}
