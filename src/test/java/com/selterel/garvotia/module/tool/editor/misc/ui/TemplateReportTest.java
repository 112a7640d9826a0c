/*
 * Drives the template report flow through real screens under Robolectric. One template is seeded
 * into the wheel presenter, and the wheel activity is built. Its more button opens the report
 * bottom sheet, whose report entry starts TemplateReportActivity. Ticking the music reason enables
 * submit, and the local AppServer is then polled for the feedback request. The data list must be
 * set before the wheel is built, and each screen waits for its asynchronous state before it is
 * clicked.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelPresenterImpl;

import dorsazo.status.video.maker.Await;

import java.util.Collections;

import com.google.gson.JsonObject;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel's more button reports the shown template: one reason is sent to the feedback server with its ttid. */
@RunWith(RobolectricTestRunner.class)
public class TemplateReportTest {
    /**
     * A new server per test, so takeRequest only ever returns requests sent during this test.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after every test so the next test's server starts with no queued requests.
        server.stop();
    }

    @Test
    public void reportFromTheWheelReachesTheServer() throws Exception {
        // Set before any screen is built, because the presenter and both activities are created
        // after this line.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000003");
        template.setTitle("Festival Lights");
        // A one-element list, so the template the wheel shows, and that the report must name, is
        // this one.
        TemplateWheelPresenterImpl.setDataList(Collections.singletonList(template));
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateWheelActivity.class)).setup().get();
        // The template is not guaranteed to be assigned when setup returns; clicking more before
        // it is set would report nothing.
        Await.await(() -> wheel.template != null);

        wheel.findViewById(R.id.iv_more_operation).performClick();
        // The sheet is added through a fragment transaction, so it can only be found by its tag
        // once that transaction has run.
        Await.await(() -> wheel.getSupportFragmentManager().findFragmentByTag("ReportInfringementBottomDialog") != null);
        DialogFragment sheet = (DialogFragment) wheel.getSupportFragmentManager().findFragmentByTag("ReportInfringementBottomDialog");
        // A DialogFragment's view exists only after its view is created; clicking before then
        // would throw a NullPointerException.
        Await.await(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.tv_report).performClick();

        // Robolectric records started activities but does not launch them, so the report screen is
        // built by hand from the recorded intent with its extras.
        Intent reportIntent = shadowOf(wheel).getNextStartedActivity();
        assertEquals(TemplateReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        TemplateReportActivity report = Robolectric.buildActivity(TemplateReportActivity.class, reportIntent).setup().get();
        View submit = report.findViewById(R.id.tv_report_submit);
        report.findViewById(R.id.cb_report_music).performClick();
        // Submit is disabled until a reason is ticked, so waiting here shows that the tick took
        // effect.
        Await.await(submit::isEnabled);
        submit.performClick();

        // The request is sent in the background. Each round runs pending work and then waits up to
        // 100 ms, for at most 100 rounds, before assertNotNull fails.
        ApiRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Await.await(() -> true);
            sent = server.takeRequest("/api/rest/feedback/add", 100);
        }
        assertNotNull(sent);
        JsonObject params = sent.params();
        assertEquals("[Report] Music Infringement", params.get("description").getAsString());
        // The info field must carry the ttid so the report can be tied to the shown template.
        assertTrue(params.get("info").getAsString().contains("0x0600000000000003"));
        // A successful submit makes the report screen finish itself.
        Await.await(report::isFinishing);
    }
}
