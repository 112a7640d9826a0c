/*
 * Single-method callback that clients receive as their close callback through setCloseCallback.
 */
package com.dordeno.vivashow.lib.ad;

public interface AdStateListener {
    void onFinished();
}
