/*
 * Shows the loading dialog through the static LoadingManager on a bare FragmentActivity, then
 * moves the main looper's clock to check when the dialog times out. The dismiss in tearDown closes
 * any dialog still open, so none carries over into later tests.
 */
package com.dordeno.vivashow.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog: one at a time, gone by itself once its time is up. */
@RunWith(RobolectricTestRunner.class)
public class LoadingManagerTest {

    @After
    public void tearDown() {
        LoadingManager.dismiss();
    }

    @Test
    public void loadingDialogShowsOnceAndDismissesItselfAfterItsTime() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 25 s is also the default: the duration stays for later dialogs of the process
        LoadingManager.showWithDuration(page, "exporting...", 25000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(LoadingManager.isLoadingShowing());

        // A second show while one is open makes no new dialog: the latest dialog is still the same
        // instance.
        LoadingManager.showDialog(page);
        assertSame(shown, ShadowDialog.getLatestDialog());

        // 24.9 s of the 25 s pass, so the dialog is still up. Another 200 ms crosses 25 s, and the
        // timer closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(24900));
        assertTrue(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown.isShowing());
        assertFalse(LoadingManager.isLoadingShowing());
    }
}
