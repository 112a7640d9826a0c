/*
 * Receives the result of isPro after owned purchases are re-queried following a successful setup.
 */
package com.lorlavia.gppay;

public interface ProStateListener {
    void onProStateChanged(boolean isPro);
}
