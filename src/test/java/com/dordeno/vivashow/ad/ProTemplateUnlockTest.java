/*
 * Opens the preview wheel with one template whose ttid is on the config's tempList and checks that
 * its use button shows the configured createText. The test taps the button, lets the main looper
 * run 5 s so both reward keys can be tried, and looks for a failed "pro" ad request among the
 * events logged after the tap. It then reads the toast's custom view for the load-failed message
 * and confirms no activity was started.
 */
package com.dordeno.vivashow.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelPresenterImpl;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.Await;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

/** A template of the remote pro list on the preview wheel: "Use" unlocks it by a reward ad; when no ad network fills, the user is told and the template is not made. */
@RunWith(RobolectricTestRunner.class)
public class ProTemplateUnlockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Before
    public void setUp() {
        // The template built in the test carries the same ttid as tempList, which is what ties it
        // to this config; createText becomes the use button's label.
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_AD_CONFIG_V_1_0_8",
                "{\"proTemplateADConfig\":{\"adSwitch\":\"open\",\"tempList\":[\"0x0600000000000009\"],\"createText\":\"Watch to unlock\","
                        + "\"MixkeyMatrix\":[{\"ad\":[{\"code\":2,\"key\":\"pro-a\"}]},{\"ad\":[{\"code\":2,\"key\":\"pro-b\"}]}]}}"));
        AdConfigManager.INSTANCE.loadAdConfig();
    }

    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(Collections.emptyMap());
        AdConfigManager.INSTANCE.loadAdConfig();
    }

    @Test
    public void useUnlocksByARewardAdAndANoFillIsToldToTheUser() throws Exception {
        ContextHolder.setContext(app);
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000009");
        template.setTitle("Gold Frame");
        TemplateWheelPresenterImpl.setDataList(Collections.singletonList(template));
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class,
                new Intent(app, TemplateWheelActivity.class)).setup().get();
        // Waits until the wheel has its template and the view pager has created the page tagged 0,
        // since both come after the activity's setup.
        Await.await(() -> wheel.template != null && wheel.viewPager.findViewWithTag(0) != null);
        TextView use = wheel.viewPager.findViewWithTag(0).findViewById(R.id.tv_use_template);
        assertEquals("Watch to unlock", use.getText().toString());

        // A large negative value keeps the gap since the last tap wide, so this tap is not dropped
        // as a repeat.
        ClickUtils.lastClickTime = -10_000; // the tap throttle's clock of an earlier test
        // The count of events before the tap lets subList drop everything logged earlier, such as
        // requests made while opening the wheel.
        int earlier = analytics.event("Ad_Request_V1_0_8").size();
        use.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Map<?, ?>> adRequests = analytics.event("Ad_Request_V1_0_8");
        adRequests = adRequests.subList(earlier, adRequests.size());

        Map<?, ?> failed = null;
        for (Map<?, ?> request : adRequests) {
            // Keeps the last failed request from the "pro" placement.
            if ("pro".equals(request.get("from")) && "failed".equals(request.get("action"))) {
                failed = request;
            }
        }
        // The whole list is the failure message, so a miss shows what was logged.
        assertNotNull(adRequests.toString(), failed);
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from the pay_txt view inside it.
        assertEquals(app.getString(R.string.str_ad_load_failed),
                ((TextView) toast.getView().findViewById(com.dordeno.vivashow.library.commonutils.R.id.pay_txt)).getText().toString());
        // no unlock: the template is not downloaded and nothing opens
        assertNull(shadowOf(wheel).getNextStartedActivity());
    }
}
