/*
 * Registers a dynamic proxy as the XYUserBehaviorService in ModuleServiceMgr and sends events and
 * an account update through UserBehaviorLog. It then checks which calls reached the proxy and with
 * what arguments. The proxy records each call that has arguments as a list made of the method name
 * followed by the arguments in order. The fake is removed in finally, after which one more event
 * is sent that must not be recorded.
 */
package com.dordeno.jallarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events of the common library reach the analytics service registered with the service registry. */
@RunWith(RobolectricTestRunner.class)

public class UserBehaviorLogTest {

    @Test
    public void eventsGoToTheRegisteredAnalyticsService() {
        Application app = RuntimeEnvironment.getApplication();
        List<List<Object>> calls = new ArrayList<>();
        XYUserBehaviorService fake = (XYUserBehaviorService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{XYUserBehaviorService.class}, (proxy, method, args) -> {
                    // Calls without arguments are not recorded; they get a fixed string back.
                    if (args == null) return "fake analytics";
                    List<Object> call = new ArrayList<>(Arrays.asList(args));
                    call.add(0, method.getName());
                    calls.add(call);
                    return null;
                });
        // Removing before adding makes the fake the only registered service, even if an earlier
        // test left one behind.
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), fake);
        try {
            UserBehaviorLog.setInitParam(app, new HashMap<>(), new EnableConfig());
            Map<String, String> params = Collections.singletonMap("ttid", "0x4A");
            UserBehaviorLog.onAliEvent("Template_Click", params);
            UserBehaviorLog.onAliEvent("App_Start", null);
            UserBehaviorLog.updateAccount("nick", 7L);
        } finally {
            ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        }
        // Sent after the removal, so the count of 3 shows that events are delivered only while a
        // service is registered.
        UserBehaviorLog.onAliEvent("not delivered", null);

        assertEquals(3, calls.size());
        // List equality compares the map by content, so the singletonMap passed in only has to
        // arrive with the same single entry.
        assertEquals(Arrays.asList("onKVEvent", app, "Template_Click", new HashMap<>(Collections.singletonMap("ttid", "0x4A"))),
                calls.get(0));
        assertEquals(Arrays.asList("onKVEvent", app, "App_Start", new HashMap<>()), calls.get(1));
        // A null parameter map arrives as an empty HashMap; the class is checked because equality
        // alone would accept any empty map.
        assertSame(HashMap.class, calls.get(1).get(3).getClass());
        assertEquals(Arrays.asList("onAliyunUpdateUserAccount", app, "nick", 7L), calls.get(2));
    }
}
