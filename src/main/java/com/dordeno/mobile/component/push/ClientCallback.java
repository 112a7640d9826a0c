/*
 * The host app implements this to get an integer code for each channel result.
 */
package com.dordeno.mobile.component.push;

/**
 * Told the channel type whenever a push channel gets its token or gives up.
 */
public interface ClientCallback {
    void onResult(int code);
}
