/*
 * Contract for recording failed URLs, checking them later, and an onRelease teardown hook.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

public interface RecordErrorCacheListener {
    void recordErrorUrl(String url);

    boolean isError(String url);

    void onRelease();
}
