package com.dordeno.vivashow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.mobile.component.push.PushEventInfo;
import com.dordeno.vivashow.consts.RemoteConfigs;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.GaidUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.module.app.fragment.push.PushManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodecList;

/** Todo-code dispatch, navigation, remote keys, start timing report, push deny-list, country code, video URL choice. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Robolectric's application for the current test, used as the Context for preferences,
     * telephony and push calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an override map from alternating key/value arguments, e.g. remote("A", 1, "B", "x")
     * gives {A=1, B=x}. An odd argument count throws ArrayIndexOutOfBoundsException on the last
     * key, and a non-String key throws ClassCastException.
     */
    private static void remote(Object... keyValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        RemoteConfigManager.getInstance().setOverrides(values);
    }

    /**
     * Clears the overrides and turns both build flags off, so the next test starts on the RELEASE_
     * keys with no remote values.
     */
    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
        AppBuildFlags.setReportedFlag(false);
        AppBuildFlags.setPendingFlag(false);
    }

    @Test
    public void todoCodesOpenTabBrowserOrMarket() {
        // A real, set-up activity is needed so that shadowOf(activity) records the intents the
        // dispatcher starts.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Code 630007 opens a main-activity tab. The JSON goes through unchanged as the tab data
        // and "push" as the from extra, and CLEAR_TOP clears any activities above an existing main
        // activity.
        assertTrue(PushIntentRouter.dispatchTodoCode(activity, 630007, "{\"tab\":\"template\"}", null, "push"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("{\"tab\":\"template\"}", tab.getStringExtra("mainactivity_tab_data"));
        assertEquals("push", tab.getStringExtra("extra_go_tab_from"));
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // GaidUtils.gaid is a static field, so the old value is saved and restored in finally,
        // even if the dispatch throws.
        String gaid = GaidUtils.gaid;
        GaidUtils.gaid = "g-42";
        try {
            // Code 680001 opens a URL in a browser. Both the {GAID} and the <gaid> placeholders
            // are replaced by the current gaid, so g-42 appears twice in the asserted URL, and the
            // browser name is turned into a package name.
            assertTrue(PushIntentRouter.dispatchTodoCode(activity, 680001,
                    "{\"url\":\"https://promo.test/p?id={GAID}&d=<gaid>\",\"browser\":\"Chrome\"}", null, "push"));
        } finally {
            GaidUtils.gaid = gaid;
        }
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://promo.test/p?id=g-42&d=g-42", browser.getDataString());
        assertEquals("com.android.chrome", browser.getPackage());

        // versionCode is 2: a market page up to version 2 opens, for older versions it does not
        PushIntentRouter.dispatchTodoCode(activity, 61009, "{\"maxVersion\":\"2\",\"package\":\"com.other.app\"}", null, "push");
        assertEquals("market://details?id=com.other.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // maxVersion 1 is below the app's version, so nothing is started and the started-activity
        // queue stays empty.
        PushIntentRouter.dispatchTodoCode(activity, 61009, "{\"maxVersion\":\"1\"}", null, "push");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // When the JSON has no package, the market id comes from this remote key. maxVersion 9
        // passes the version check.
        remote("RELEASE_MARKET_APP_ID_V_2_0", "com.remote.app");
        PushIntentRouter.dispatchTodoCode(activity, 61009, "{\"maxVersion\":\"9\"}", null, "push");
        assertEquals("market://details?id=com.remote.app", shadowOf(activity).getNextStartedActivity().getDataString());

        // An unknown code returns false and starts nothing.
        assertFalse(PushIntentRouter.dispatchTodoCode(activity, 123456, "{}", null, "push"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fragment URL that names no known fragment throws instead of starting an activity, and
        // nothing is left queued.
        assertThrows(RuntimeException.class, () -> NavigationUtils.openFragment(activity, "http://nowhere/NoFragment", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remoteKeysFollowTheBuildFlags() {
        // Sets release and debug variants of the same settings. Release has switch true, timeout 0
        // and empty share text. Debug has timeout "30" as a string and a share text, but no
        // switch.
        remote("RELEASE_SHORT_LINK_SWITCH", true, "RELEASE_SHORT_LINK_REQUEST_TIMEOUT", 0,
                "debug_short_link_request_timeout", "30", "RELEASE_SHARE_TEXT", "",
                "debug_share_text", "Made with it");
        // The mixed-case name reads the RELEASE_ upper-case key, so the switch is true.
        assertTrue(RemoteConfigs.getBoolConfig("Short_Link_Switch"));
        // A release timeout of 0 falls back to the default 5, and an empty share text falls back
        // to "none", so zero and empty count as unset.
        assertEquals(5, RemoteConfigs.getIntConfigOrDefault(RemoteConfigs.SHORT_LINK_REQUEST_TIMEOUT, 5));
        assertEquals("none", RemoteConfigs.getStringConfigOrDefault("share_text", "none"));

        // With the pending flag on, keys become lower-case with a debug_ prefix. The debug switch
        // is absent, so it reads false. The debug timeout string "30" is parsed to 30.
        // "SHARE_TEXT" lower-cases to debug_share_text.
        AppBuildFlags.setPendingFlag(true);
        assertEquals("debug_short_link_switch", RemoteConfigs.getKey("Short_Link_Switch"));
        assertFalse(RemoteConfigs.getBoolConfig("Short_Link_Switch"));
        assertEquals(30, RemoteConfigs.getIntConfigOrDefault(RemoteConfigs.SHORT_LINK_REQUEST_TIMEOUT, 5));
        assertEquals("Made with it", RemoteConfigs.getStringConfigOrDefault("SHARE_TEXT", "none"));
    }

    @Test
    public void startMarksReachTheAnalyticsServiceOnceOnPush() throws Exception {
        BlockingQueue<Object[]> events = new ArrayBlockingQueue<>(4);
        // A dynamic proxy stands in for the analytics service. It queues the argument array of
        // every onKVEvent call and returns null from every method.
        XYUserBehaviorService fake = (XYUserBehaviorService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{XYUserBehaviorService.class}, (proxy, method, args) -> {
                    if ("onKVEvent".equals(method.getName())) events.add(args);
                    return null;
                });
        // Removing first drops any earlier registration so the fake is the one looked up. The
        // finally block removes it again so later tests do not get the fake.
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), fake);
        try {
            PushEventInfo info = new PushEventInfo();
            info.messageType = 3;
            info.extra = "{}";
            // the App's start marked SuperAttach ... all_AppOnCreate; the first push event reports them
            PushManager.getInstance().pushEventCallback.onPushEvent(app, info);
            // poll waits up to 5 s. By onKVEvent's argument order, event[1] is the event id and
            // event[2] the parameter map.
            Object[] event = events.poll(5, TimeUnit.SECONDS);
            assertEquals("EVENT_APP_START_STEP_V1_1_8", event[1]);
            @SuppressWarnings("unchecked")
            Map<String, String> timings = (Map<String, String>) event[2];
            // Passing timings.toString() as the message shows which keys were present when the
            // check fails.
            assertTrue(timings.toString(), timings.keySet().containsAll(Arrays.asList(
                    "SuperAttach", "AppAttachBaseContextEnd-AppOnCreate", "all_AppOnCreate", "onPushEvent")));
            assertEquals("Unknow", timings.get("isBackground"));
            // drained: a second push sends nothing
            PushManager.getInstance().pushEventCallback.onPushEvent(app, info);
            // A 500 ms wait is enough to show that the second push queued nothing.
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        }
    }

    @Test
    public void pushDenyListMatchesNamesAndBrandRules() {
        // ShadowBuild sets Build.DEVICE and Build.BRAND for this test only.
        ShadowBuild.setDevice("TIARE");
        ShadowBuild.setBrand("google");
        // With no remote value the check is off and returns false.
        assertFalse(AppFlagUtil.INSTANCE.checkStopPushDevice());
        remote("RELEASE_STOP_PUSH_LIST", "{\"isOpen\":\"close\"}");
        // A config with isOpen "close" also returns false.
        assertFalse(AppFlagUtil.INSTANCE.checkStopPushDevice());
        // open without a list: the built-in names, whole name ignoring case
        remote("RELEASE_STOP_PUSH_LIST", "{\"isOpen\":\"open\"}");
        assertTrue(AppFlagUtil.INSTANCE.checkStopPushDevice());
        // an empty list leaves only the brand rules
        remote("RELEASE_STOP_PUSH_LIST", "{\"isOpen\":\"OPEN\",\"deviceList\":[]}");
        // isOpen is compared ignoring case ("OPEN"). The empty list replaces the built-in names,
        // so the same device is no longer matched.
        assertFalse(AppFlagUtil.INSTANCE.checkStopPushDevice());
        // Each of the next three brand and device pairs is caught by a brand rule, even though the
        // list is empty.
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("oncx");
        assertTrue(AppFlagUtil.INSTANCE.checkStopPushDevice());
        ShadowBuild.setDevice("j7xelte");
        ShadowBuild.setBrand("samsung");
        assertTrue(AppFlagUtil.INSTANCE.checkStopPushDevice());
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setDevice("PD1904F");
        assertTrue(AppFlagUtil.INSTANCE.checkStopPushDevice());
        // debug builds read their own key
        AppBuildFlags.setReportedFlag(true);
        // With the reported flag on, the release key is not read and no debug value was set, so
        // the check returns false.
        assertFalse(AppFlagUtil.INSTANCE.checkStopPushDevice());
    }

    /**
     * Builds a template whose preview URL is the last fallback and whose extend string is the
     * given JSON, or null.
     */
    private static VidTemplate template(String extend) {
        VidTemplate template = new VidTemplate();
        template.setPreviewurl("https://cdn.test/preview.mp4");
        template.setTemplateExtend(extend);
        return template;
    }

    @Test
    public void countryIsTheDebugChoiceElseTheSimsElseTheSystemOne() {
        // The stored system_country is used when the SIM country is empty.
        PrefUtils.putString(app, "system_country", "BR");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("");
        assertEquals("BR", SimCardUtil.getCountryCode(app));
        // A SIM country wins over the stored one and is upper-cased: "in" gives "IN".
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        assertEquals("IN", SimCardUtil.getCountryCode(app));
        // The debug preference overrides both the SIM and the stored country.
        PrefUtils.putString(app, "sp_key_system_country_sim_debug", "ID");
        assertEquals("ID", SimCardUtil.getCountryCode(app));
    }

    @Test
    public void playUrlPrefersH265WithHardwareDecoderThenH264ThenPreview() {
        // "Open" turns the H265 switch on. A non-encoder, hardware-accelerated HEVC decoder is
        // added to ShadowMediaCodecList so the device can decode h265.
        remote("RELEASE_H265_SWITCH", "Open");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.qti.hevc.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // With both URLs under previewUrl42, h265 is chosen, and selectUrlKey returns the key of
        // the chosen source.
        String both = "{\"previewUrl42\":{\"h264\":\"https://cdn.test/a.264\",\"h265\":\"https://cdn.test/a.265\"}}";
        assertEquals("https://cdn.test/a.265", VideoUrlHelper.selectPlayUrl(template(both)));
        assertEquals("h265", VideoUrlHelper.selectUrlKey(template(both)));
        // Without an h265 entry, the h264 URL is chosen.
        String h264 = "{\"previewUrl42\":{\"h264\":\"https://cdn.test/a.264\"}}";
        assertEquals("https://cdn.test/a.264", VideoUrlHelper.selectPlayUrl(template(h264)));
        assertEquals("h264", VideoUrlHelper.selectUrlKey(template(h264)));
        // No previewUrl42 entry, or a null extend string, falls back to the template's own preview
        // URL, keyed "previewurl".
        assertEquals("https://cdn.test/preview.mp4", VideoUrlHelper.selectPlayUrl(template("{}")));
        assertEquals("previewurl", VideoUrlHelper.selectUrlKey(template(null)));
    }
}
