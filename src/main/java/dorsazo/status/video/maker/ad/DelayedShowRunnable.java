/*
 * Runnable posted by the splash load listener to show the ad later. When run, it asks the
 * listener's helper to show the ad in the stored activity, using the listener's lifecycle
 * callback.
 */
package dorsazo.status.video.maker.ad;

import android.app.Activity;

public class DelayedShowRunnable implements Runnable {
    public final SplashAdLoadListener listener;
    public final Activity activity;

    public DelayedShowRunnable(SplashAdLoadListener splashAdLoadListener, Activity activity) {
        this.listener = splashAdLoadListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        listener.helper.showAd(activity, listener.lifecycleCallback);
    }
}
