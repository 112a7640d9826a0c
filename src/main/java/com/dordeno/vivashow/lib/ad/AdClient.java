/*
 * Contract for one ad client, covering ad id setup, loading, showing, state queries, load,
 * lifecycle and close listeners, and teardown. The default methods route to these abstract members
 * or do nothing, so a client needs to override only what it uses.
 */
package com.dordeno.vivashow.lib.ad;

import android.app.Activity;

import java.util.List;

public interface AdClient {
    void setAdIdList(String adUnitId, List<MixKeyMatrixEntity> mixKeyMatrixList);
    void loadAdWithFlag(Activity activity, boolean isManualClick);
    void reset();

    void setPlacement(String placement);
    void setAdListener(AdLoadedListener adLoadedListener);
    void setAdId(String adId);
    boolean isReady();
    int getCurrentIndex();
    void setEventListener(AdLifecycleCallback adEventListener);
    boolean isShowing();
    void showAd2(Activity activity);
    void loadAd2(Activity activity);
    void setCloseCallback(AdStateListener closeCallback);
    void onDestroy();
    boolean isAdLoaded();

    // The key-rotating clients (AbsAdmobClient) are driven through these; for the other clients
    // they hand on to the members above or do nothing.
    default void bindAdKeys(String hashCode, List<MixKeyMatrixEntity> adIds) {
        // A client that overrides only setAdIdList still receives the ids here, with the hash code
        // passed as the unit id.
        setAdIdList(hashCode, adIds);
    }

    default void bindClientHashCode(String hashCode) {
    }

    default void reset(Activity activity, boolean retry) {
        reset();
    }

    default void cancelRetry() {
    }

    default void setAdStateListener(AdStateListener listener) {
        setCloseCallback(listener);
    }

    default void setOnAdLoadedListener(AdLoadedListener listener) {
        setAdListener(listener);
    }

    default void setOnAdLifecycleCallback(AdLifecycleCallback callback) {
        setEventListener(callback);
    }

    default void loadSingleAd(String adId) {
        setAdId(adId);
    }

    /**
     * These defaults answer false, so a client without overrides always looks as if it is not
     * loading and not on its last key.
     */
    default boolean isLastKey() {
        return false;
    }

    default boolean isLoading() {
        return false;
    }

    default void showAd(Activity activity) {
    }

    default void retry(Activity activity) {
    }

    default boolean isAdShowing() {
        return isShowing();
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }
}
