// Stand-in for the IAB Open Measurement SDK (OMID, Smaato's build; not served): an ad session
// over the view that shows the ad.
package com.iab.omid.library.smaato.adsession;

import android.view.View;

import java.lang.ref.WeakReference;

public class AdSession {
    private WeakReference<View> adView = new WeakReference<>(null);

    /** The view the session measures; null once it is gone. */
    public View getAdView() {
        return adView.get();
    }

    public void registerAdView(View view) {
        adView = new WeakReference<>(view);
    }
}
