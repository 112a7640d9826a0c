/*
 * Checks the per-day count of full-screen ad plays that AdCycleHelper reports. A stale count is
 * seeded directly through PrefUtils under the InterstitialStore keys, and plays are added with
 * AdPlayRecorder.record. The assertions show a count stored under an earlier day reads as 0 and is
 * replaced, not added to, when plays are recorded.
 */
package com.dordeno.vivashow.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's count of full-screen ads played (AdCycleHelper), which caps the editor's interstitial: each play counts for its day only. */
@RunWith(RobolectricTestRunner.class)
public class AdCycleTest {

    /**
     * 172,800,000 ms, far enough back to land on another calendar day whatever the time of day.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    @Test
    public void playsCountForTheirDayOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any helper call, because AdCycleHelper and AdPlayRecorder are called here
        // with no context argument.
        ContextHolder.setContext(app);
        // five plays stored two days ago do not count today
        PrefUtils.putInt(app, AdCycleHelper.InterstitialStore.KEY_INTERSTITIAL_COUNT, 5);
        PrefUtils.putLong(app, AdCycleHelper.InterstitialStore.KEY_LAST_INTERSTITIAL_TIME, System.currentTimeMillis() - TWO_DAYS);
        assertEquals(0, AdCycleHelper.getInterstitialShownCount());

        AdPlayRecorder.record();
        AdPlayRecorder.record();
        // Two plays read as 2, not 7, so the stale 5 was dropped rather than added to.
        assertEquals(2, AdCycleHelper.getInterstitialShownCount());

        // a later day starts again from 0, in the same process too
        PrefUtils.putLong(app, AdCycleHelper.InterstitialStore.KEY_LAST_INTERSTITIAL_TIME, System.currentTimeMillis() - TWO_DAYS);
        // Only the timestamp is moved back while the stored count is 2, and the count still reads
        // 0.
        assertEquals(0, AdCycleHelper.getInterstitialShownCount());
        AdPlayRecorder.record();
        assertEquals(1, AdCycleHelper.getInterstitialShownCount());
    }
}
