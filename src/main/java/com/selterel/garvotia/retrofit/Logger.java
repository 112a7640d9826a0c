package com.selterel.garvotia.retrofit;

import androidx.annotation.NonNull;

public interface Logger {

    /**
     * Log Info
     * @param tag the tag
     * @param message message
     */
    void logInfo(@NonNull String tag, @NonNull String message);

    /**
     * Log debug
     * @param tag the tag
     * @param message message
     */

    void logDebug(@NonNull String tag, @NonNull String message);

    /**
     * log warning
     * @param tag the tag
     * @param message message
     */
    void logWarning(@NonNull String tag, @NonNull String message);

    /**
     * log error
     * @param tag the tag
     * @param message message
     * @param throwable crash
     */
    void logError(@NonNull String tag, @NonNull String message, Throwable throwable);

}
