/*
 * Opens the settings page, taps its rate row, answers the rating dialog, and reads the activity
 * that the application started. setUp sets the shared dialog manager's shown flag to false before
 * each test, so both tests start from the same flag.
 */
package com.dordeno.vivashow.praice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.home.dialog.DialogManager;
import com.dordeno.vivashow.home.page.FragmentFeedback;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import java.time.Duration;

import dorsazo.status.video.maker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings' rate row asks for a rating at once; five stars open the app's store page, fewer the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    @Before
    public void setUp() {
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
    }

    @Test
    public void settingsRateRowShowsTheRatingAndFiveStarsOpenTheStore() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_rate_us).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        // Tapping viewItem4 gives the five-star rating this test needs; submit then sends the user
        // on.
        rate.findViewById(R.id.viewItem4).performClick();
        rate.findViewById(R.id.viewSubmit).performClick();
        // Half a second of looper time lets any delayed step after submit run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The store intent is started from the application, so it is read from the application's
        // shadow, not the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI is built from the running package's name.
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }

    @Test
    public void fewerStarsOpenTheFeedbackForm() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_rate_us).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();

        rate.findViewById(R.id.viewItem2).performClick();
        rate.findViewById(R.id.viewSubmit).performClick();
        // The feedback path gets 1.5 s of looper time, more than the store path's 0.5 s, before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        // The feedback form is a fragment hosted by a generic activity and named in the
        // SIMPLE_FRAGMENT_NAME extra.
        assertEquals(FragmentFeedback.class.getName(), page.getStringExtra("SIMPLE_FRAGMENT_NAME"));
    }
}
