/*
 * Gets IBuildShortLinkService from ModuleServiceMgr and checks how it fills share templates from
 * remote config and how it builds and parses links. The first test puts a template under a config
 * key through RemoteConfigManager overrides. tearDown resets the overrides so the key does not
 * reach other tests. Callbacks write into small arrays that the test then asserts on.
 */
package com.selterel.mobile.shortlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share links through the registered short-link service, as the share screen and H5 plugin ask it. */
@RunWith(RobolectricTestRunner.class)
public class ShortLinkServiceTest {

    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    @Test
    public void shareContentFillsTheConfiguredTemplate() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        Map<String, Object> overrides = new HashMap<>();
        // The template holds two placeholders: <ttid> is filled from the pair named ttid, and
        // <desc> comes out as the config key itself, as the assert below shows.
        overrides.put("RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2", "https://share.example/t/<ttid>?from=<desc>");
        RemoteConfigManager.getInstance().setOverrides(overrides);

        IBuildShortLinkService service = ModuleServiceMgr.getService(IBuildShortLinkService.class);
        String[] links = new String[2];
        service.buildShareContentWithConfig(0, "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2",
                (link, fallback) -> {
                    links[0] = link;
                    links[1] = fallback;
                }, Collections.singletonList(new Pair<>("ttid", "0x0100000000080058")).iterator());

        assertEquals("https://share.example/t/0x0100000000080058?from=RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2", links[0]);
        // The fallback given to the callback is the same filled link.
        assertEquals(links[0], links[1]);
    }

    @Test
    public void noTemplateNoAnswerAndEmptyLinkFails() {
        IBuildShortLinkService service = ModuleServiceMgr.getService(IBuildShortLinkService.class);
        String[] answered = new String[1];
        // No template exists for this key: the callback is either not called or given a null link.
        service.buildShareContentWithConfig(0, "NO_SUCH_SHARE_CONFIG", (link, fallback) -> answered[0] = link,
                Collections.emptyIterator());
        assertNull(answered[0]);

        // Starts true, so the false below proves the callback ran and reported failure for an
        // empty link.
        boolean[] result = {true};
        service.buildShortLink("", (succeed, link) -> result[0] = succeed);
        assertFalse(result[0]);
        // A non-empty link succeeds and comes back unchanged.
        service.buildShortLink("https://a.example/x", (succeed, link) -> result[0] = succeed && link.equals("https://a.example/x"));
        assertTrue(result[0]);
        // parseLink puts 7 in place of <id>, with the last two arguments empty and null.
        assertEquals("https://a.example/v/7", service.parseLink("https://a.example/v/<id>", 7, "", null));
    }
}
