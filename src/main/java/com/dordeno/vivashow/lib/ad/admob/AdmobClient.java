/*
 * Loads and shows an AdMob app-open ad. loadAdWithFlag restarts at level 0, and loadLevel requests
 * that level's first unit. A failure records the code, tells both listeners and moves on to the
 * next level; a fill stores the ad and tells both listeners. showAd2 shows the stored ad once and
 * drops it on dismissal or on a failed show, so a new load is needed before the next show.
 * onDestroy clears the listener fields that every callback reads.
 */
package com.dordeno.vivashow.lib.ad.admob;

import android.app.Activity;
import android.content.Context;

import com.dordeno.vivashow.lib.ad.AdClient;
import com.dordeno.vivashow.lib.ad.AdItem;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdStateListener;
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AdMob app-open client: loads the first unit of each MixKeyMatrix level in turn until one fills,
 * and shows the loaded ad once.
 */
public class AdmobClient implements AdClient {
    private final Context context;
    private List<MixKeyMatrixEntity> adKeys = Collections.emptyList();
    private final List<Integer> errorCodes = new ArrayList<>();
    private int currentIndex = 0;
    private AppOpenAd appOpenAd;
    private boolean showing;
    private AdLoadedListener loadedListener;
    private AdLifecycleCallback lifecycleCallback;
    private AdStateListener closeCallback;

    public AdmobClient(Context context) {
        // Only the application context is kept; AppOpenAd.load takes any context, and show
        // receives an activity on each call.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setAdIdList(String adUnitId, List<MixKeyMatrixEntity> mixKeyMatrixList) {
        // A null list means no levels, so the next load fails at once and reports "[]".
        adKeys = mixKeyMatrixList == null ? Collections.emptyList() : mixKeyMatrixList;
        currentIndex = 0;
    }

    @Override
    public void setAdId(String adId) {
        // Wraps one id as a single level holding one unit with network code 2, so the same walk
        // serves the single-id case and one failure ends it.
        setAdIdList(adId, Collections.singletonList(new MixKeyMatrixEntity(Collections.singletonList(new AdItem(2, adId)))));
    }

    @Override
    public void loadAdWithFlag(Activity activity, boolean isManualClick) {
        if (loadedListener != null) {
            // Through its default, onAdStartLoad also reaches onAdRequested.
            loadedListener.onAdStartLoad();
        }
        // Clearing the codes and the index here makes each load report only its own failures.
        errorCodes.clear();
        currentIndex = 0;
        loadLevel();
    }

    private void loadLevel() {
        // A level past the end, or one with a null or empty unit list, ends the walk as a failure,
        // so the levels after an empty one are never tried.
        if (currentIndex >= adKeys.size() || adKeys.get(currentIndex).getAd() == null || adKeys.get(currentIndex).getAd().isEmpty()) {
            if (loadedListener != null) {
                // List.toString puts the codes in brackets: failures 3 then 0 report "[3, 0]".
                loadedListener.onAdLoadFailed(errorCodes.toString());
            }
            return;
        }
        // Only the first unit of each level is tried.
        AdItem item = adKeys.get(currentIndex).getAd().get(0);
        item.setAdhierarchy(currentIndex);
        AppOpenAd.load(context, item.getKey(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // The walk stops here because nothing advances currentIndex, so getCurrentIndex
                // reports the level that filled.
                appOpenAd = ad;
                if (loadedListener != null) {
                    loadedListener.onAdLoaded(item);
                }
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                errorCodes.add(error.getCode());
                if (loadedListener != null) {
                    loadedListener.onAdFailedToLoad(error.getCode());
                }
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdError(error.getCode());
                }
                // Advancing from inside the failure callback chains the levels one after another,
                // never in parallel.
                currentIndex++;
                loadLevel();
            }
        });
    }

    @Override
    public void loadAd2(Activity activity) {
        loadAdWithFlag(activity, false);
    }

    @Override
    public void showAd2(Activity activity) {
        // Showing with no loaded ad does nothing and fires no callback.
        if (appOpenAd == null) {
            return;
        }
        // The callback is attached right before show, so it serves this show only. Both the
        // dismissal and the failure path drop the ad, which turns isAdLoaded false.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showing = true;
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdShown();
                }
            }

            @Override
            public void onAdClicked() {
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                showing = false;
                appOpenAd = null;
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdClosed();
                }
                // closeCallback fires only on dismissal; a failed show reports only through the
                // lifecycle error.
                if (closeCallback != null) {
                    closeCallback.onFinished();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                showing = false;
                appOpenAd = null;
                if (lifecycleCallback != null) {
                    lifecycleCallback.onAdError(adError.getCode());
                }
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void reset() {
        currentIndex = 0;
        // The listeners and the level list stay, so a reset client can load again at once.
        appOpenAd = null;
    }

    @Override
    public void setPlacement(String placement) {
    }

    @Override
    public void setAdListener(AdLoadedListener adLoadedListener) {
        loadedListener = adLoadedListener;
    }

    @Override
    public void setEventListener(AdLifecycleCallback adEventListener) {
        lifecycleCallback = adEventListener;
    }

    @Override
    public void setCloseCallback(AdStateListener closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public boolean isReady() {
        // Ready means an ad is held and not on screen; while the ad is showing, isAdLoaded is
        // still true but isReady is false.
        return appOpenAd != null && !showing;
    }

    @Override
    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onDestroy() {
        // The level list is kept; a load still pending walks its remaining levels but tells no
        // one.
        appOpenAd = null;
        loadedListener = null;
        lifecycleCallback = null;
        closeCallback = null;
    }
}
