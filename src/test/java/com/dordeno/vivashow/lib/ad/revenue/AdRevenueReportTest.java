/*
 * Feeds one paid impression of 0.09 USD to AdRevenueCalculator with the SIM country set to "us",
 * then reads the analytics events that follow. The thresholds field of AdTopRevenueMgr is cleared
 * by reflection before and after the test, so the country set here is the one the thresholds are
 * read for.
 */
package com.dordeno.vivashow.lib.ad.revenue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dordeno.vivashow.lib.ad.AdImpressionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.Await;

/**
 * An ad's paid impression (what each ad controller's paid-event listener hands to
 * AdRevenueCalculator) reaches the analytics through the app's device service: the running total
 * event, and the one-day LTV event of each of the country's thresholds the day's sum crosses.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueReportTest {

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Before
    @After
    public void forgetTheThresholds() throws Exception {
        // the thresholds are kept for the process once read (country of the first read)
        Field thresholds = AdTopRevenueMgr.class.getDeclaredField("adsLTVThreshold");
        thresholds.setAccessible(true);
        thresholds.set(null, null);
    }

    @Test
    public void aPaidImpressionReportsTheRevenueAndEachLtvThresholdItCrosses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a US SIM: thresholds 0.05, 0.08, 0.12 ... USD a day
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");

        // 0.09 USD in one impression crosses the first two
        new AdRevenueCalculator().handleTotalAdRevenue(paid(90_000));
        // Events arrive asynchronously, so the test waits for the Top40 event before checking the
        // rest.
        Await.await(() -> analytics.event("AdLTV_OneDay_Top40Percent").size() == 1);

        List<Map<?, ?>> totals = analytics.event("Total_Ads_Revenue_001");
        assertEquals(1, totals.size());
        assertEquals("0.09", totals.get(0).get("value"));
        assertEquals("USD", totals.get(0).get("currency"));
        assertEquals("0.05", analytics.event("AdLTV_OneDay_Top50Percent").get(0).get("value"));
        assertEquals("0.08", analytics.event("AdLTV_OneDay_Top40Percent").get(0).get("value"));
        assertEquals(0, analytics.event("AdLTV_OneDay_Top30Percent").size());
    }

    /**
     * Builds impression data with the revenue in micros and USD as the currency.
     */
    private static AdImpressionData paid(long micros) {
        AdImpressionData data = new AdImpressionData();
        data.setRevenueMicros(micros);
        data.setCurrency("USD");
        return data;
    }
}
