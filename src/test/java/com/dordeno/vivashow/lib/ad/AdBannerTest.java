/*
 * Builds an AdBannerViewProxy with a two-level key matrix, an Ad Manager unit with code 2 and a
 * MAX unit with code 9, and loads it in a plain Activity. The levels are tried in turn; when each
 * fails, their error codes are joined with commas and handed once to onAdLoadFailed. The unit
 * tried last becomes the current item and view, and releaseAd must drop the view.
 */
package com.dordeno.vivashow.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordeno.vivashow.ad.AdBannerInfo;
import com.dordeno.vivashow.ad.AdBannerListener;
import com.dordeno.vivashow.lib.ad.admob.AdBannerViewProxy;
import com.dordeno.vivashow.lib.ad.utils.AdSizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A page banner over both networks: each level of the key matrix is tried in turn until one fills. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void triesAdManagerThenMaxAndReportsEveryCode() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<String> failed = new ArrayList<>();
        // The listener only collects failure strings, so a single expected entry shows that both
        // levels were reported together in one call.
        AdBannerViewProxy banner = new AdBannerViewProxy(null, activity, new AdBannerListener("search_banner") {
            @Override
            public void onAdLoadFailed(String errorCodes) {
                failed.add(errorCodes);
            }
        });
        banner.setAdKeys("search_banner", Arrays.asList(
                new MixKeyMatrixEntity(Collections.singletonList(new AdItem(2, "admob-unit"))),
                new MixKeyMatrixEntity(Collections.singletonList(new AdItem(9, "max-unit")))));
        // An adaptive banner size for a width of 360.
        banner.setAdSize(AdSizeUtils.createAdaptiveBannerSize(activity, 360));
        banner.setBannerInfo(new AdBannerInfo("search_banner", System.currentTimeMillis()));

        banner.loadAd(activity);
        // Idling the main looper runs both level attempts and their failure callbacks before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Ad Manager answers no fill (3), then MAX (204): the page hears both, the banner view is the MAX one.
        assertEquals(Collections.singletonList("3,204"), failed);
        assertEquals("max-unit", banner.getMaxAdView().getAdUnitId());
        assertEquals(9, banner.getCurrentItem().getCode());

        banner.releaseAd();
        assertNull(banner.getAdView());
    }
}
