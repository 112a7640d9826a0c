/*
 * Opens the preview wheel with one template under a remote ad config whose template-list block is
 * open with a single native key. It then waits for the wheel's native ad requests to show up in
 * the recorded analytics. Setup overrides the remote config and reloads AdConfigManager. Teardown
 * clears the override, reloads it, and nulls AdManager's nativeAdHelper by reflection so later
 * tests start without this preload. requests() keeps only the wheel's native requests, in the
 * order they were logged.
 */
package com.dordeno.vivashow.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelPresenterImpl;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.Await;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the template-list ad open, the preview wheel's start preloads its native ad (AdManager -> NativeAdManager): the request is reported, then its no fill. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdPreloadTest {

    /**
     * The Robolectric application serves as both the ContextHolder context and the intent's
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule records analytics events for the test to read back by event name.
     */
    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Before
    public void setUp() {
        // The ad config is a JSON string under one remote key; loadAdConfig is called right after
        // so the manager has parsed it before the activity is built.
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_AD_CONFIG_V_1_0_8",
                "{\"templateListAdConfig\":{\"adSwitch\":\"open\",\"MixkeyMatrix\":[{\"ad\":[{\"code\":2,\"key\":\"native-a\"}]}]}}"));
        AdConfigManager.INSTANCE.loadAdConfig();
    }

    @After
    public void tearDown() throws Exception {
        RemoteConfigManager.getInstance().setOverrides(Collections.emptyMap());
        AdConfigManager.INSTANCE.loadAdConfig();
        // the preloaded ad's helper stays with the app-wide AdManager
        Field helper = AdManager.class.getDeclaredField("nativeAdHelper");
        helper.setAccessible(true);
        helper.set(AdManager.getInstance(), null);
    }

    @Test
    public void theWheelPreloadsItsNativeAdAndReportsTheNoFill() throws Exception {
        ContextHolder.setContext(app);
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000007");
        // The static data list is set before the activity is built, so it is in place when the
        // wheel starts.
        TemplateWheelPresenterImpl.setDataList(Collections.singletonList(template));
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class,
                new Intent(app, TemplateWheelActivity.class)).setup().get();
        // The preload runs asynchronously, so this polls until both the start and the fail events
        // have been logged.
        Await.await(() -> requests().size() == 2);

        List<Map<?, ?>> requests = requests();
        assertEquals("start", requests.get(0).get("action"));
        Map<?, ?> failed = requests.get(1);
        assertEquals("fail", failed.get("action"));
        // Values are compared as strings because the event's parameters hold the code as text.
        assertEquals("3", failed.get("errorCode")); // no fill
        // Also waits until the wheel has picked its template, so the test ends with the screen
        // loaded.
        Await.await(() -> wheel.template != null);
    }

    /** The wheel's native ad requests, in order. */
    private List<Map<?, ?>> requests() {
        List<Map<?, ?>> requests = new ArrayList<>();
        // Filtering on from and ad_format drops requests from other placements that share this
        // event name.
        for (Map<?, ?> request : analytics.event("Ad_Request_V1_0_8")) {
            if ("template_wheel".equals(request.get("from")) && "native".equals(request.get("ad_format"))) {
                requests.add(request);
            }
        }
        return requests;
    }
}
