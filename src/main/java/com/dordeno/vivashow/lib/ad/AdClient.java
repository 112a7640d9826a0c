package com.dordeno.vivashow.lib.ad;

import android.app.Activity;

import java.util.List;

/**
 * Contract shared by the vendor ad clients. AdClientProxy forwards each method to one of them.
 */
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
}
