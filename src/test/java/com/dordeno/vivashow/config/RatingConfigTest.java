/*
 * Opens SettingActivity, taps the rate row, and takes the latest dialog from ShadowDialog to check
 * that its title and text views show rateTitle and rateText from the remote override. Setup resets
 * DialogManager's shown flag before each test, and teardown clears the override so later tests
 * read the default config.
 */
package com.dordeno.vivashow.config;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dordeno.vivashow.home.dialog.DialogManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.Collections;

import dorsazo.status.video.maker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialog (from the settings' rate row) asks in the words of the remote rating config. */
@RunWith(RobolectricTestRunner.class)
public class RatingConfigTest {

    @Before
    public void setUp() {
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
        // The override is in place before SettingActivity is built and the row is tapped.
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_RATING_CONFIG_V_4_2_2",
                "{\"dayStep\":3,\"rateTitle\":\"Enjoying your videos?\",\"rateText\":\"Tap five stars\"}"));
    }

    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(Collections.emptyMap());
    }

    @Test
    public void theRateDialogShowsTheRemoteTitleAndText() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_rate_us).performClick();
        // ShadowDialog returns the most recently shown dialog, which the tap just opened.
        Dialog rate = ShadowDialog.getLatestDialog();

        assertEquals("Enjoying your videos?", ((TextView) rate.findViewById(R.id.textViewStarTip2)).getText().toString());
        assertEquals("Tap five stars", ((TextView) rate.findViewById(R.id.rateTips)).getText().toString());
        // Dismissed so the dialog does not stay showing into later tests.
        rate.dismiss();
    }
}
