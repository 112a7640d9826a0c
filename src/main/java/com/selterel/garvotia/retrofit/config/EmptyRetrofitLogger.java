/*
 * A no-op Logger: every method discards its arguments, so RetrofitConfig.getLogger can hand it out
 * when no logger was set and callers never need a null check.
 */
package com.selterel.garvotia.retrofit.config;

import com.selterel.garvotia.retrofit.Logger;

public class EmptyRetrofitLogger implements Logger {
    @Override
    public void logDebug(String tag, String logContent) {

    }

    @Override
    public void logInfo(String tag, String logContent) {

    }

    @Override
    public void logWarning(String tag, String logContent) {

    }

    @Override
    public void logError(String tag, String logContent, Throwable throwable) {

    }
}
