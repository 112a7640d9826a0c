/*
 * Receives whether a remote config fetch-and-activate task succeeded.
 */
package com.selterel.grow.remoteconfig;

public interface RemoteConfigCallback {
    void onFetchComplete(boolean success);
}
