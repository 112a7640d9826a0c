/*
 * Static helpers hold the default bodies, so code outside the interface can reach them for any
 * listener.
 */
package com.dordeno.share.api;

/**
 * Default members of ShareListener, for listeners that override them and still want the default.
 */
public final class ShareListenerDefaults {
    private ShareListenerDefaults() {
    }

    /** The listener's own channel: results go straight back to it. */
    public static ShareListener.ShareChannel getShareChannel(ShareListener listener) {
        // Builds a new lambda on each call, and it always returns the given listener.
        return () -> listener;
    }
}
