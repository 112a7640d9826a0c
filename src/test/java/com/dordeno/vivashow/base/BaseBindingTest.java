package com.dordeno.vivashow.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dordeno.vivashow.base.databinding.DialogAdCommonLoadingBinding;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Data-bound screens: the layout inflates through its generated binding; page time reaches analytics on pause. */
@RunWith(RobolectricTestRunner.class)
public class BaseBindingTest {

    private final List<Object[]> pages = new ArrayList<>();
    private Object savedService;

    public static class LoadingFragment extends BaseBindingFragment<DialogAdCommonLoadingBinding> {
        String page = "ad_loading";
        int injected;

        @Override public int getLayoutResId() { return R.layout.dialog_ad_common_loading; }
        @Override protected void afterInject() { injected++; getMDatabind().tvContent.setText("ready"); }
        @Override public String returnPageName() { return page; }
    }

    public static class PlainFragment extends BaseFragment {
        @Override public String returnPageName() { return "plain_page"; }
        @Override public int getLayoutResId() { return R.layout.dialog_ad_common_loading; }
        @Override public void afterInject() { }
    }

    public static class LoadingModel extends ViewModel { }

    public static class LoadingActivity extends BaseBindingActivity<DialogAdCommonLoadingBinding, LoadingModel> {
        @Override protected int getContentViewId() { return R.layout.dialog_ad_common_loading; }
        @Override protected void initViews() { getMDatabind().tvProgress.setText("50%"); }
    }

    @Before
    public void setUp() {
        savedService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XYUserBehaviorService.class},
                        (proxy, method, args) -> {
                            if ("onAliSendPageDate".equals(method.getName())) pages.add(args);
                            return null;
                        }));
        AnalyticsAgent.userBehaviorService = null;
    }

    @After
    public void tearDown() {
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), savedService);
        AnalyticsAgent.userBehaviorService = null;
    }

    private static ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void bindingLayoutInflatesBoundViewsAndReportsPageTime() {
        LoadingFragment fragment = new LoadingFragment();
        ActivityController<AppCompatActivity> controller = host(fragment);
        DialogAdCommonLoadingBinding binding = fragment.getMDatabind();
        assertSame(binding.getRoot(), fragment.getView());
        assertSame(binding.btnCancel, binding.getRoot().findViewById(R.id.btnCancel));
        assertSame(binding.loadingView, binding.getRoot().findViewById(R.id.loadingview));
        assertSame(binding.progressVideoLoading, binding.getRoot().findViewById(R.id.progress_video_loading));
        assertSame(binding.tvProgress, binding.getRoot().findViewById(R.id.tvProgress));
        // afterInject ran once, after layout, with the bindings ready
        assertEquals(1, fragment.injected);
        assertEquals("ready", ((TextView) binding.getRoot().findViewById(R.id.tvContent)).getText().toString());

        controller.pause();
        assertEquals(1, pages.size());
        assertSame(controller.get(), pages.get(0)[0]);
        assertEquals("ad_loading", pages.get(0)[1]);
        long duration = (Long) pages.get(0)[2];
        assertTrue("measured from onResume: " + duration, duration >= 0 && duration < 60_000);

        // no page name: nothing reported
        fragment.page = null;
        controller.resume().pause();
        assertEquals(1, pages.size());

        // the plain base screen reports the same way
        ActivityController<AppCompatActivity> plain = host(new PlainFragment());
        plain.pause();
        assertEquals(2, pages.size());
        assertEquals("plain_page", pages.get(1)[1]);
        assertNotNull(plain.get().findViewById(R.id.btnCancel));
    }

    @Test
    public void bindingActivityBindsContentAndKeepsItsViewModel() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity activity = controller.get();
        DialogAdCommonLoadingBinding binding = activity.getMDatabind();
        assertSame(binding.tvProgress, activity.findViewById(R.id.tvProgress));
        assertEquals("50%", binding.tvProgress.getText().toString());
        assertSame(activity, binding.getLifecycleOwner());
        // the view model class comes from the type arguments and is the provider's instance
        assertSame(new ViewModelProvider(activity).get(LoadingModel.class), activity.getMViewModel());
        assertTrue(activity.isShowing());
        controller.pause();
        assertFalse(activity.isShowing());
    }
}
