/*
 * Drives the saver screen's feedback flow. Remote-config overrides switch the prompt on under both
 * its release key and its debug key, and a shared-preference flag marks the prompt as due.
 * Pressing back shows the prompt, and its right button starts the web page activity with the form
 * URL while the saver stays open. Finishing and destroying that page then finishes the saver. A
 * local server runs for each test, and the overrides are cleared afterwards.
 */
package com.selterel.garvotia.module.service.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.moudle_saver.activity.SaverActivity;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.HashMap;
import java.util.Map;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Context.startHybrid: the saver's feedback prompt opens the feedback web page; closing the page ends the saver. */
@RunWith(RobolectricTestRunner.class)
public class HybridStartTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        // An empty override map clears the keys the test set, so they do not carry over to later
        // tests that share the RemoteConfigManager singleton.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
        server.stop();
    }

    @Test
    public void saverFeedbackPromptOpensTheWebPageAndItsCloseEndsTheSaver() {
        Map<String, Object> open = new HashMap<>();
        open.put("RELEASE_SAVER_FEEDBACK", "{\"switch\":\"open\"}");
        open.put("debug_saver_feedback", "{\"switch\":\"open\"}");
        RemoteConfigManager.getInstance().setOverrides(open);
        SharedPrefsUtil.putBoolean("first_saver_feedback", true);
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class).setup().get();
        // Each idle runs the work posted to the main looper. This way the dialog exists before its
        // button is looked up, and the start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        saver.getMDatabind().imgBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        saver.findViewById(R.id.tv_right_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(saver).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://docs.google.com/forms/d/FEEDBACK_FORM_ID/viewform?edit_requested=true", opened.getStringExtra("url"));
        assertFalse(saver.isFinishing());

        // The page is built from the very intent the saver started. Its finish and destroy are
        // what the saver reacts to after the last idle.
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, opened).setup();
        page.get().finish();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saver.isFinishing());
    }
}
