/*
 * Callback contract of a share. ShareServiceImpl sends one of success, failure or cancel, and then
 * onShareFinish. getShareChannel lets an implementation redirect those results to another
 * listener.
 */
package com.dordeno.share.api;

/**
 * Outcome of one ShareService.share call; each callback reports the sns type. onShareFinish
 * follows every outcome.
 */
public interface ShareListener {

    void onShareSuccess(int snsType);

    void onShareFailed(int snsType, int errorCode, String errorMsg);

    void onShareCanceled(int snsType);

    /**
     * Empty by default, so implementers need only the three outcome callbacks.
     */
    default void onShareFinish(int snsType) {
    }

    /**
     * The channel a share reports through; a listener gives its own unless it overrides this.
     */
    default ShareChannel getShareChannel() {
        return ShareListenerDefaults.getShareChannel(this);
    }

    /**
     * Where the results of a share go.
     */
    interface ShareChannel {
        ShareListener getListener();
    }
}
