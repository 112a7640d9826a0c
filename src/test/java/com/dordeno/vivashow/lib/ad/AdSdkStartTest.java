/*
 * Checks that once the App application has started and its posted work has run, the AppLovin SDK
 * instance for it is initialized, uses "max" as its mediation provider, and has auto retry
 * switched off for every listed ad format.
 */
package com.dordeno.vivashow.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsazo.status.video.maker.App;

/** The app's start starts the ad SDKs (AdApp): AppLovin MAX as the mediation, without its auto retries. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    @Test
    public void theAppStartConfiguresAndStartsMax() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // Start work is posted to the main looper; idling it lets the SDK finish initializing
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        AppLovinSdk sdk = AppLovinSdk.getInstance(app);
        assertTrue(sdk.isInitialized());
        assertEquals("max", sdk.getMediationProvider());
        assertEquals("BANNER,LEADER,INTER,REWARDED,REWARDED_INTER,NATIVE",
                sdk.getSettings().getExtraParameters().get("disable_auto_retry_ad_formats"));
    }
}
