/*
 * Checks the hybrid web container opened through the IVidHybirdService module service. The page
 * must load its URL, plugins must answer bridge calls, core clipboard plugins must work on any
 * page, the caller's close callback must run on destroy, and AesUtils must round-trip text.
 * openPage starts the page from a host activity and rebuilds the H5Activity from the captured
 * intent. call invokes the JavaScript interface directly and reads the answer back from the script
 * the page evaluated.
 */
package com.elnerex.mobile.h5core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.elnerex.mobile.h5core.ui.H5WebContent;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;
import com.selterel.hybrid.biz.utils.AesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** The H5 container as settings and home open it (IVidHybirdService) and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridContainerTest {
    /**
     * Passed to the page under key "u". The page's web view must load exactly this URL.
     */
    private static final String URL = "https://pages.example/agreement.html";

    /**
     * The service only starts an activity, and Robolectric does not launch it. So the intent is
     * taken from the host's shadow, and a controller is built from it and set up. A null onClose
     * uses the overload that takes no callback.
     */
    private ActivityController<H5Activity> openPage(Runnable onClose) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("u", URL);
        IVidHybirdService service = ModuleServiceMgr.getService(IVidHybirdService.class);
        if (onClose == null) {
            service.startPage(host, bundle);
        } else {
            // The Kotlin callback must return Unit, so the Runnable is wrapped and Unit.INSTANCE
            // is returned.
            service.startPage(host, bundle, () -> {
                onClose.run();
                return kotlin.Unit.INSTANCE;
            });
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(H5Activity.class, started).setup();
    }

    /**
     * Calls the bridge registered under JS_INTERFACE with callback id "w7". It idles the looper so
     * the answer is posted, then returns the last script the web view evaluated, which carries the
     * answer.
     */
    private String call(H5Activity page, String action, JSONObject param) {
        WebView web = page.getH5Page().getWebView();
        H5WebContent.NativeBridge bridge = (H5WebContent.NativeBridge) shadowOf(web).getJavascriptInterface(H5WebContent.JS_INTERFACE);
        bridge.call(action, param.toString(), "w7");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsItsUrlAndTheRegisteredPluginsAnswerThePage() throws Exception {
        H5Activity page = openPage(null).get();
        assertEquals(URL, shadowOf(page.getH5Page().getWebView()).getLastLoadedUrl());

        String answer = call(page, "getAppInfo", new JSONObject());
        // Answers come back as a call to H5Bridge._callback with the same id, "w7".
        assertTrue(answer, answer.startsWith("window.H5Bridge&&H5Bridge._callback(\"w7\","));
        assertTrue(answer, answer.contains("\"packageName\":\"dorsazo.status.video.maker\""));

        // An unknown action is still answered, with errorMessage NOT_FOUND, rather than ignored.
        String unknown = call(page, "noSuchAction", new JSONObject());
        assertTrue(unknown, unknown.contains("\"errorMessage\":\"NOT_FOUND\""));
    }

    @Test
    public void corePluginsJoinEveryPage() throws Exception {
        H5Activity page = openPage(null).get();
        // setClipboard's answer is ignored. The stored text is read back through getClipboard.
        call(page, "setClipboard", new JSONObject().put("text", "copied from page"));
        String answer = call(page, "getClipboard", new JSONObject());
        assertTrue(answer, answer.contains("\"text\":\"copied from page\""));
    }

    @Test
    public void closingThePageRunsTheCallerResult() {
        boolean[] closed = {false};
        ActivityController<H5Activity> page = openPage(() -> closed[0] = true);
        // Back only finishes the page. The callback is checked after the destroy step, where it
        // has run.
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertTrue(closed[0]);
    }

    @Test
    public void aesActionRoundTripsWithThePassword() throws Exception {
        // The encrypted bytes, read as UTF-8, must differ from the plain text, and decrypting with
        // the same password must give the text back.
        byte[] encrypted = AesUtils.encrypt("hello page", "secret");
        String text = new String(encrypted, StandardCharsets.UTF_8);
        assertNotEquals("hello page", text);
        assertEquals("hello page", new String(AesUtils.decrypt(text.getBytes(), "secret"), StandardCharsets.UTF_8));
    }
}
