/*
 * Asks the template service for the Theme list against the local app server, then checks that its
 * rows were written to the app database. The listener writes into one AtomicLong. Long.MIN_VALUE
 * means no answer yet, Long.MAX_VALUE means onNetFailed, and anything else is the group id from
 * onNetSuccess. The test pumps the main looper until an answer arrives, then reads the stored rows
 * by the list type's enum name.
 */
package com.selterel.garvotia.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The template service (ITemplateService2, looked up as its callers do): a category's templates
 * come from the template server and replace that category's stored rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateServiceTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // what the tools framework does when it starts: opens the app database
        ProjectContext.init();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears any remote-config overrides left behind, so later tests read remote config
        // without them.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    @Test
    public void aCategorysTemplatesAreFetchedAndStored() throws Exception {
        ITemplateService2 service = ModuleServiceMgr.getService(ITemplateService2.class);
        AtomicLong result = new AtomicLong(Long.MIN_VALUE);
        service.requestTemplateList(TemplateListType.Theme, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long templateGroupID) {
                result.set(templateGroupID);
            }

            @Override
            public void onNetFailed() {
                result.set(Long.MAX_VALUE);
            }
        });
        // Runs at most 250 rounds of idling the main looper and sleeping 20 ms, about five seconds
        // in all. It stops as soon as either callback has written a value.
        for (int i = 0; i < 250 && result.get() == Long.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // onNetSuccess must have reported group id -1. A failure shows up here as Long.MAX_VALUE,
        // and no answer as Long.MIN_VALUE.
        assertEquals(-1L, result.get());
        // Rows are keyed by the enum's name, so Theme is looked up with the string "Theme".
        List<TemplateNetCache> rows = DbManager.getNetCacheManager().listByBiz(TemplateListType.Theme.name());
        // the data has three templates of class 1/10
        assertEquals(3, rows.size());
        // Only the first row's ttid prefix is checked.
        assertTrue(rows.get(0).getTtid().startsWith("0x06"));
    }
}
