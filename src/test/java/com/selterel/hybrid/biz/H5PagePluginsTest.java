/*
 * Robolectric tests that open an H5Activity the way the settings do, through
 * IVidHybirdService.startPage with the page address under key "u". They then run plugin actions
 * through the WebView's JavaScript bridge, as page script would. Each call waits for the answer
 * that the native side evaluates back into the WebView, found by its callback id. A local
 * AppServer is started before each test and stopped after it; the rpc tests check that it received
 * the request. The tests also check the intents each action starts, such as a share or a browser
 * view, and that picture data makes a round trip through base64.
 */
package com.selterel.hybrid.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.sns.base.SnsShareTargets;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.elnerex.mobile.h5core.ui.H5WebContent;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import localserver.ApiRequest;
import localserver.AppServer;

/** The page actions of the H5 plugins as a page opened by the settings (IVidHybirdService) calls them. */
@RunWith(RobolectricTestRunner.class)
public class H5PagePluginsTest {
    /**
     * A fresh local server for each test, which answers the API calls that the rpc actions make.
     */
    private AppServer server;
    /**
     * The page activity under test, built from the intent that startPage launched.
     */
    private H5Activity page;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("u", "https://pages.example/event.html");
        // startPage only starts an activity from the host; the next line takes that recorded
        // intent and builds the real H5Activity from it.
        ModuleServiceMgr.getService(IVidHybirdService.class).startPage(host, bundle);
        page = Robolectric.buildActivity(H5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Calls an action as the page script does and waits for its answer to the page. */
    private String call(String action, JSONObject param, String callbackId) throws Exception {
        WebView web = page.getH5Page().getWebView();
        H5WebContent.NativeBridge bridge = (H5WebContent.NativeBridge) shadowOf(web).getJavascriptInterface(H5WebContent.JS_INTERFACE);
        // The parameters go over the bridge as a JSON string, together with the callback id that
        // the answer will carry.
        bridge.call(action, param.toString(), callbackId);
        // This polls at most 400 times with 10 ms sleeps, about 4 s, idling the main looper on
        // each pass. Only the last evaluated script is seen, and it is matched by its quoted
        // callback id. A test that calls more than once must therefore use a different id each
        // time (i2, i3), or the earlier answer would match at once.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = shadowOf(web).getLastEvaluatedJavascript();
            if (answer != null && answer.contains("\"" + callbackId + "\"")) {
                return answer;
            }
            Thread.sleep(10);
        }
        // No answer with this id arrived within the polling window.
        throw new AssertionError("no answer to " + action);
    }

    @Test
    public void rpcPostsToTheServerPathAndHandsTheAnswerToThePage() throws Exception {
        // For rpc, "type" is the server path that is posted to, and "params" is its body.
        String answer = call("rpc", new JSONObject().put("type", "/api/rest/support/appConfig/queryConfiguration")
                .put("params", new JSONObject().put("modelCode", "62007")), "r1");
        ApiRequest request = server.takeRequest("/api/rest/support/appConfig/queryConfiguration", 2000);
        assertNotNull(request);
        // The answer holds the configuration text that the local server returns for that path.
        assertTrue(answer, answer.contains("How do I make a video from a template?"));
    }

    /** medi_rpc, the platform's hybrid plugin: the page's API call goes to the app server and its JSON answer back to the page. */
    @Test
    public void mediRpcAsksThePlatformApiAndHandsTheAnswerToThePage() throws Exception {
        // medi_rpc names the path in "operationUrl" and the body in "requestData"; with parseJson
        // set, the server's JSON answer is passed on to the page.
        String answer = call("medi_rpc", new JSONObject().put("method", "POST").put("parseJson", true)
                .put("operationUrl", "/api/rest/support/appConfig/queryConfiguration")
                .put("requestData", new JSONObject().put("modelCode", "62007")), "m1");
        assertNotNull(server.takeRequest("/api/rest/support/appConfig/queryConfiguration", 2000));
        assertTrue(answer, answer.contains("How do I make a video from a template?"));
    }

    @Test
    public void shareSendsThePageTextToTheChosenApp() throws Exception {
        ComponentName send = new ComponentName(SnsShareTargets.PKG_WHATSAPP, "com.whatsapp.ContactPicker");
        // The chosen app's send activity is registered with an ACTION_SEND filter so the share
        // plugin finds a target to start.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(send, filter);

        // With shareType 32, the started intent is expected to carry the registered app's package
        // and the text as EXTRA_TEXT, and the page gets a success result.
        String answer = call("share", new JSONObject().put("shareType", 32).put("shareContent", "join me"), "s1");
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(SnsShareTargets.PKG_WHATSAPP, sent.getPackage());
        assertEquals("join me", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(answer, answer.contains("\"result\":\"success\""));
    }

    @Test
    public void startBizRunsTheTodoCodeAndTellsWhetherItWasKnown() throws Exception {
        String answer = call("startBiz", new JSONObject().put("todoCode", 680001)
                .put("todoContent", new JSONObject().put("url", "https://www.example.com/event")), "b1");
        assertTrue(answer, answer.contains("\"isSuccessTodo\":true"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // An unknown code is still answered, with isSuccessTodo false.
        String unknown = call("startBiz", new JSONObject().put("todoCode", 12345), "b2");
        assertTrue(unknown, unknown.contains("\"isSuccessTodo\":false"));
    }

    /** base64ToImage saves the page's picture on the device; imageToBase64 (its plugin waits on a worker thread) reads it back. */
    @Test
    public void base64AndPicturesOnTheDeviceConvertBothWays() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The page sends a data URL, so the base64 text follows the "data:image/jpeg;base64,"
        // prefix.
        String base64 = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);

        String answer = call("base64ToImage", new JSONObject().put("base64", base64), "i1");
        // The answer is a script call; the JSON object is cut out from the first "{" to the last
        // "}".
        String path = new JSONObject(answer.substring(answer.indexOf("{"), answer.lastIndexOf("}") + 1)).getString("imagePath");
        assertTrue(path, new File(path).isFile());
        assertEquals(8, BitmapFactory.decodeFile(path).getWidth());

        String back = call("imageToBase64", new JSONObject().put("imagePath", path), "i2");
        byte[] read = Base64.decode(new JSONObject(back.substring(back.indexOf("{"), back.lastIndexOf("}") + 1)).getString("base64"), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(read, 0, read.length);
        assertEquals(8, decoded.getWidth());
        assertEquals(6, decoded.getHeight());
        // An empty image path is rejected with INVALID_PARAM rather than an attempt to read a
        // file.
        assertTrue(call("imageToBase64", new JSONObject().put("imagePath", ""), "i3").contains("\"errorMessage\":\"INVALID_PARAM\""));
    }

    /** A picture that cannot be loaded (no such file) is answered with an error. */
    @Test
    public void imageToBase64OfAMissingFileAnswersAnError() throws Exception {
        // A path that names no file also gets an errorMessage answer.
        String answer = call("imageToBase64", new JSONObject().put("imagePath", "/sdcard/none/missing.jpg"), "i4");
        assertTrue(answer, answer.contains("\"errorMessage\""));
    }

    /** aes: a decrypt of text that is no cipher text is answered with an error. */
    @Test
    public void aesDecryptOfTextThatIsNoCipherTextAnswersAnError() throws Exception {
        // Decrypting plain text with a key must come back as an errorMessage rather than as a
        // decrypted result.
        String wrong = call("aes", new JSONObject().put("msg", "hello").put("psd", "page-key").put("action", "decrypt"), "a4");
        assertTrue(wrong, wrong.contains("\"errorMessage\""));
    }
}
