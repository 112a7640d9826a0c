/*
 * Replaces the service registered for XYUserBehaviorService with a dynamic proxy for the span of
 * one test, so every report the code makes lands in a list. before() saves the registered service,
 * registers the proxy and then clears the cached references that still point at the old one.
 * after() removes the proxy, puts the saved service back and clears the caches again. Tests read
 * the list through of() for any method, or through event() for onKVEvent calls filtered by event
 * id.
 */
package dorsazo.status.video.maker;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.garvotia.module.tool.editor.misc.manager.EditorEventReporter;
import com.selterel.garvotia.module.tool.sticker.util.StickerStatsReporter;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Test helper (a JUnit rule): while a test runs, the analytics service that the code reports to
 * records each call; the app's own service comes back after the test.
 */
public class AnalyticsEvents extends ExternalResource {
    /**
     * Each entry is {method name, argument array}. The list is synchronized because reports may
     * arrive from threads other than the test's, and of() holds its lock while copying.
     */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    private Object saved;

    @Override
    protected void before() {
        // May be null when nothing was registered, and after() then leaves the slot empty.
        saved = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XYUserBehaviorService.class},
                        (proxy, method, args) -> {
                            // args is null for a method called without arguments, so of() can hand
                            // back null entries for such calls.
                            calls.add(new Object[]{method.getName(), args});
                            // Every method of the proxy answers null, whatever it declares to
                            // return.
                            return null;
                        }));
        // Cleared after the proxy is registered, so the next lookup by those holders finds the
        // proxy.
        forgetCachedService();
    }

    @Override
    protected void after() {
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        if (saved != null) {
            ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), saved);
        }
        // Cleared again so that later tests look up the restored service and not the proxy.
        forgetCachedService();
    }

    /** The agent and the editor's reporters keep the service they found first (the reporters take it when made). */
    private static void forgetCachedService() {
        AnalyticsAgent.userBehaviorService = null;
        EditorEventReporter.instance = null;
        StickerStatsReporter.instance = null;
    }

    /** The arguments of each call of the service's method, in order. */
    public List<Object[]> of(String method) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] call : calls) {
                if (method.equals(call[0])) {
                    found.add((Object[]) call[1]);
                }
            }
        }
        return found;
    }

    /** The parameters of each onKVEvent with this event id, in order. */
    public List<Map<?, ?>> event(String eventId) {
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object[] args : of("onKVEvent")) {
            // The code takes args[1] as the event id and args[2] as its parameter map: a call
            // whose second argument equals eventId adds its third argument to the result.
            if (eventId.equals(args[1])) {
                found.add((Map<?, ?>) args[2]);
            }
        }
        return found;
    }
}
