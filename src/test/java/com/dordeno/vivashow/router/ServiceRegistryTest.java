/*
 * Checks the module service lookup, the URL router and the fragment route against the Robolectric
 * application. setUp puts that application into ContextHolder before each test, so code reading
 * the context from there sees this test's application. Each test reads what was started from the
 * application's shadow.
 */
package com.dordeno.vivashow.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.base.SimpleFragmentActivity;
import com.dordeno.vivashow.utils.NavigationUtils;
import com.dynamicload.framework.util.ContextHolder;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;
import com.selterel.module.app.fragment.AppNotLazyFrameworkServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service registry and the routes: ModuleServiceMgr → ComponentManager leaves, FineRouter, fragment host. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
    }

    @Test
    public void registeredServiceResolvesOnceAndUnknownOneIsNull() {
        IAppNotLazyFrameworkService service = ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class);
        assertTrue(service instanceof AppNotLazyFrameworkServiceImpl);
        // A second lookup returns the very same instance, so the resolved service is kept rather
        // than made again.
        assertSame(service, ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class));
        // an interface that no leaf implements: the lookup answers null, it does not throw
        assertNull(ModuleServiceMgr.getService(Runnable.class));
    }

    @Test
    public void activityRouteOpensItsActivityAndUnknownRouteOpensNothing() {
        // The route returns true, opens SimpleFragmentActivity and passes the given intent's
        // extras through, so k is read back as 7.
        assertTrue(FineRouter.open(app, "http://base/SimpleFragmentActivity", new Intent().putExtra("k", 7)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("k", 0));

        // An unknown route returns false and starts nothing, even with a null intent.
        assertFalse(FineRouter.open(app, "http://nowhere/NoActivity", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fragmentRouteIsHostedBySimpleFragmentActivity() {
        AbsRouterMap.addFragmentRouter("test/PlainFragment", Fragment.class);
        Bundle args = new Bundle();
        args.putString("from", "registry");
        // Opening a fragment route starts SimpleFragmentActivity rather than showing the fragment
        // directly. The bundle travels with the intent.
        NavigationUtils.openFragment(app, "http://test/PlainFragment", args);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The fragment exists only once the host is built from the started intent and set up. It
        // must then be in R.id.container with the bundle as its arguments.
        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup().get();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(shown);
        assertEquals("registry", shown.getArguments().getString("from"));
    }
}
