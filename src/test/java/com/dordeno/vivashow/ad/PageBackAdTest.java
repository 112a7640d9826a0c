package com.dordeno.vivashow.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordeno.vivashow.config.PageBackAdConfig;
import com.dordeno.vivashow.lib.ad.AdItem;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.InterstitialAdClientProxy;
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity;
import com.dordeno.vivashow.lib.ad.Vendor;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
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

import dorsazo.status.video.maker.AnalyticsEvents;

/** The page-back interstitial of the search page: its remote gates, a load that no ad network fills, and the client proxy it loads through. */
@RunWith(RobolectricTestRunner.class)
public class PageBackAdTest {

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    /** A fresh presenter of the search page (the shared one keeps its counters for the process). */
    static class SearchBack extends BaseInterstitialAdPresenterHelperImpl {
        private final String prefix;

        SearchBack(String prefix) {
            this.prefix = prefix;
        }

        @Override public String getSpKeyPrefixPageName() { return prefix; }
        @Override public String getLogFromParamValue() { return "search_cancel"; }
        @Override public String getAdMobKeyListStr() { return "unit"; }

        @Override
        public PageBackAdConfig parsePageBackAdConfig(AdAllConfig all) {
            return SearchBackAdPresenter.instance.parsePageBackAdConfig(all);
        }
    }

    @Before
    public void setUp() {
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_AD_CONFIG_V_1_0_8",
                "{\"searchCancelAdConfig\":{\"adSwitch\":\"open\",\"hourNewUserProtection\":0,\"maxAdDisplayed\":1,"
                        + "\"startFromN\":2,\"MixkeyMatrix\":[{\"ad\":[{\"code\":2,\"key\":\"unit-a\"}]},{\"ad\":[{\"code\":2,\"key\":\"unit-b\"}]}]}}"));
        AdConfigManager.INSTANCE.loadAdConfig();
    }

    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(Collections.emptyMap());
        AdConfigManager.INSTANCE.loadAdConfig();
        ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
    }

    /** The ad may show from the configured N-th entry of the day, and never to a pro user. */
    @Test
    public void showsFromTheNthEntryAndNeverToPro() {
        SearchBack helper = new SearchBack("T_GATES");
        helper.recordEnterPage();
        assertFalse(helper.shouldShowAd());
        helper.recordEnterPage();
        assertTrue(helper.shouldShowAd());

        ModuleServiceMgr.getInstance().addService(IModulePayService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IModulePayService.class},
                        (proxy, method, args) -> "isPro".equals(method.getName()) ? true : null));
        assertFalse(new SearchBack("T_PRO").shouldShowAd());
    }

    /** Each key of the matrix is tried in turn (with back-off); the page hears each no-fill, and the failed request is reported once with every key's code. */
    @Test
    public void loadTriesEveryKeyThenReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failures = new ArrayList<>();
        SearchBack helper = new SearchBack("T_LOAD");

        helper.loadAd(activity, new AdLoadedListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(java.util.Arrays.asList(3, 3), failures);
        assertFalse(helper.isAdLoaded());
        Map<?, ?> failed = null;
        for (Map<?, ?> params : analytics.event("Ad_Request_V1_0_8")) {
            if ("failed".equals(params.get("action"))) failed = params;
        }
        assertEquals("search_cancel", failed.get("from"));
        assertEquals("3,3", failed.get("errorCode"));
    }

    /** The client proxy hands the key-rotating calls on to its AdMob client: retry starts a load, cancelRetry drops it. */
    @Test
    public void clientProxyHandsRetryAndCancelOnToItsClient() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdClientProxy proxy = new InterstitialAdClientProxy(activity, Vendor.ADMOB);
        proxy.setAdIdList("T_PROXY", Collections.singletonList(new MixKeyMatrixEntity(Collections.singletonList(new AdItem(2, "unit-a")))));

        proxy.retry(activity);
        assertTrue(proxy.isLoading());
        proxy.cancelRetry();
        assertFalse(proxy.isLoading());
        proxy.onDestroy();
    }
}
