/*
 * Callback with one method that receives the Throwable for a failure.
 */
package com.selterel.garvotia.retrofit.listener;

public interface ErrorCallback {

    void onError(Throwable e);
}
