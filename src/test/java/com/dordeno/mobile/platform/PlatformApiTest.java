/*
 * Starts the app's local server before each test and stops it after, then drives the template and
 * support clients against it. Each test makes a call, then either waits for the callback or blocks
 * on the returned stream, and checks the parsed result; two tests also read back the recorded
 * request with takeRequest to check what was sent. tearDown empties the RemoteConfigManager
 * overrides so none carry into the next test. The first test chains two calls, feeding a group
 * code from the first answer into the second.
 */
package com.dordeno.mobile.platform;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.mobile.platform.support.api.SupportApiProxy;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.mobile.platform.template.api.TemplateApi;
import com.dordeno.mobile.platform.template.api.model.TemplateSearchResponse;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.wecycle.module.db.entity.TemplatePackage;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.template.net.TemplateProxy;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.ApiRequest;
import localserver.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The template platform and support APIs the home and search screens use, against the server
 * replacement that the app's host settings point at (as the start command does).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiTest {

    /**
     * Started fresh in setUp; takeRequest reads the requests it recorded, and url() is the base
     * that returned template URLs must start with.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // startForApp runs before any client call, so the host settings the clients read already
        // point at this server.
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        // An empty map clears any overrides on the shared RemoteConfigManager, so the next test
        // starts with none.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    @Test
    public void templateGroupsThenAGroupsTemplatesComeFromTheTemplateServer() throws Exception {
        // The callback does not run in the test body, so its result is handed over through an
        // AtomicReference and polled with await.
        AtomicReference<TemplatePackageList> groups = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("lang", "en");
        // Only onSuccess is overridden, so a failed call leaves groups null and the following
        // await never sees its condition met.
        TemplateProxy.fetchTemplatePackages(params, new RetrofitCallback<TemplatePackageList>() {
            @Override
            public void onSuccess(TemplatePackageList data) {
                groups.set(data);
            }
        });
        await(() -> groups.get() != null);
        assertEquals(2, groups.get().getTemplateGroupListBeanList().size());
        assertEquals("Trending", groups.get().getTemplateGroupListBeanList().get(0).getTitle());
        // the query carries the signed parameters: path, JSON, signature
        ApiRequest request = server.takeRequest("/api/rest/tc/getTemplateGroupListV2", 5000);
        assertEquals("/api/rest/tc/getTemplateGroupListV2", request.field("a"));
        assertEquals("en", request.params().get("lang").getAsString());
        // The j field is checked only by shape, exactly 32 lowercase hex characters, never by
        // value.
        assertTrue(request.field("j").matches("[0-9a-f]{32}"));

        AtomicReference<TemplatePackage> templates = new AtomicReference<>();
        // The second group's code (index 1) is parsed to a long and used as the group id; the
        // other string arguments pass through unchanged.
        TemplateProxy.fetchPackageTemplates(Long.parseLong(groups.get().getTemplateGroupListBeanList().get(1).getGroupcode()),
                "2", "1", "393216", "en", new RetrofitCallback<TemplatePackage>() {
                    @Override
                    public void onSuccess(TemplatePackage data) {
                        templates.set(data);
                    }
                });
        await(() -> templates.get() != null);
        // group 1002 holds three templates; the first page of two
        assertEquals(2, templates.get().getTemplatelist().size());
        assertEquals("Festival Lights", templates.get().getTemplatelist().get(0).getTitle());
        // Each template URL must begin with this server's url(), so links in the answer are built
        // on the same host the client called.
        assertTrue(templates.get().getTemplatelist().get(0).getTemplateurl().startsWith(server.url()));
    }

    @Test
    public void searchFindsTemplatesByWordsOfTheirTitleOrDescription() throws Exception {
        // blockingFirst waits for the first item of the returned stream, so no await is needed;
        // the keyword holds two words, one in capitals, and exactly one match is expected.
        TemplateSearchResponse found = TemplateApi.searchTemplate(new JSONObject().put("keyword", "LOVE romantic")).blockingFirst();
        assertTrue(found.success);
        assertEquals(1, found.count);
        assertEquals("0x0600000000000002", found.dataList.get(0).templateCode);
        // A phrase that matches nothing gives a count of 0 rather than an error.
        assertEquals(0, TemplateApi.searchTemplate(new JSONObject().put("keyword", "nothing like it")).blockingFirst().count);
    }

    @Test
    public void homeDialogAndPrivacyTextComeFromTheSupportServer() {
        // the dialogs set for the asked country and language (or for any)
        AppDialogResponse dialogs = SupportApiProxy.queryDialog("BR", "pt").blockingFirst();
        assertEquals(1, dialogs.data.size());
        assertEquals("Novos modelos", dialogs.data.get(0).configTitle);
        // The same call for IN and en gives an empty list, so the answer depends on the country
        // and language asked for.
        assertEquals(0, SupportApiProxy.queryDialog("IN", "en").blockingFirst().data.size());

        // The first item of the answer is read as the privacy entry; its extend field is compared
        // as a raw JSON string, not parsed.
        AppContentResponse content = SupportApiProxy.queryContent(1, 0L).blockingFirst();
        AppContentResponse.Item privacy = content.data.get(0);
        assertNotNull(privacy.content);
        assertEquals("{\"alertStyle\":\"1\"}", privacy.extend);
    }

    @Test
    public void homeKeepsTheCommunitiesOfItsCountryFromTheSupportServer() throws Exception {
        // requestCommunityList returns nothing to wait on, so the test polls the stored
        // home_community_list preference until its JSON mentions Tamil.
        com.dordeno.vivashow.home.api.HomeApi.requestCommunityList("ta", "in");
        await(() -> com.privatra.vivashow.library.commonutils.SharedPrefsUtil.getString("home_community_list", "").contains("Tamil"));
        JSONObject kept = new JSONObject(com.privatra.vivashow.library.commonutils.SharedPrefsUtil.getString("home_community_list", ""));
        // the asked language's community first, then the country's others
        assertEquals("ta", kept.getJSONArray("list").getJSONObject(0).getString("tag"));
        // Five entries in all: the asked language's community plus four others of the country.
        assertEquals(5, kept.getJSONArray("list").length());
        // param returns its default "" when the field is absent, so a missing countryCode fails
        // the comparison instead of throwing.
        assertEquals("in", server.takeRequest("/api/rest/support/community/list", 5000).param("countryCode", ""));
    }
}
