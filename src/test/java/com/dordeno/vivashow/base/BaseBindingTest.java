/*
 * Hosts small subclasses of BaseBindingFragment, BaseFragment and BaseBindingActivity on one
 * shared layout. It checks that the generated binding's fields are the inflated views and that the
 * setup hooks afterInject and initViews run with the binding ready. It also checks that pausing
 * sends an "onAliSendPageDate" record with host activity, page name and duration. host() adds a
 * fragment to a set-up AppCompatActivity and drains the main looper. pages() reads the recorded
 * arguments in call order.
 */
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

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dorsazo.status.video.maker.AnalyticsEvents;

/** Data-bound screens: the layout inflates through its generated binding; page time reaches analytics on pause. */
@RunWith(RobolectricTestRunner.class)
public class BaseBindingTest {

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    public static class LoadingFragment extends BaseBindingFragment<DialogAdCommonLoadingBinding> {
        /**
         * Not final, so the test can clear it to check that a screen with no page name reports
         * nothing.
         */
        String page = "ad_loading";
        /**
         * Counts afterInject calls to show it ran exactly once.
         */
        int injected;

        @Override public int getLayoutResId() { return R.layout.dialog_ad_common_loading; }
        /**
         * Writing through the binding here shows the binding already exists when afterInject runs.
         */
        @Override protected void afterInject() { injected++; getMDatabind().tvContent.setText("ready"); }
        @Override public String returnPageName() { return page; }
    }

    public static class PlainFragment extends BaseFragment {
        @Override public String returnPageName() { return "plain_page"; }
        @Override public int getLayoutResId() { return R.layout.dialog_ad_common_loading; }
        @Override public void afterInject() { }
    }

    public static class LoadingModel extends ViewModel { }

    /**
     * The type arguments name the binding and LoadingModel; the second test shows the base class
     * gets its view model from them.
     */
    public static class LoadingActivity extends BaseBindingActivity<DialogAdCommonLoadingBinding, LoadingModel> {
        @Override protected int getContentViewId() { return R.layout.dialog_ad_common_loading; }
        @Override protected void initViews() { getMDatabind().tvProgress.setText("50%"); }
    }

    private List<Object[]> pages() {
        // Each entry is the call's arguments: [0] the host activity, [1] the page name, [2] the
        // duration in ms as a Long.
        return analytics.of("onAliSendPageDate");
    }

    private static ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously into the activity's content view; the idle
        // then runs anything the attach posted to the main looper.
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
        // The fragment's view is the binding's root, so the layout was inflated once, through the
        // binding.
        assertSame(binding.getRoot(), fragment.getView());
        assertSame(binding.btnCancel, binding.getRoot().findViewById(R.id.btnCancel));
        // The layout id loadingview becomes the field loadingView in the binding.
        assertSame(binding.loadingView, binding.getRoot().findViewById(R.id.loadingview));
        assertSame(binding.progressVideoLoading, binding.getRoot().findViewById(R.id.progress_video_loading));
        assertSame(binding.tvProgress, binding.getRoot().findViewById(R.id.tvProgress));
        // afterInject ran once, after layout, with the bindings ready
        assertEquals(1, fragment.injected);
        assertEquals("ready", ((TextView) binding.getRoot().findViewById(R.id.tvContent)).getText().toString());

        // Pausing the host activity pauses the fragment, which sends exactly one report.
        controller.pause();
        assertEquals(1, pages().size());
        assertSame(controller.get(), pages().get(0)[0]);
        assertEquals("ad_loading", pages().get(0)[1]);
        long duration = (Long) pages().get(0)[2];
        // The upper bound of 60 s only guards against a start time taken from somewhere other than
        // the resume.
        assertTrue("measured from onResume: " + duration, duration >= 0 && duration < 60_000);

        // no page name: nothing reported
        fragment.page = null;
        // A full resume and pause with no page name leaves the count at 1.
        controller.resume().pause();
        assertEquals(1, pages().size());

        // the plain base screen reports the same way
        ActivityController<AppCompatActivity> plain = host(new PlainFragment());
        plain.pause();
        // The second record belongs to the plain screen.
        assertEquals(2, pages().size());
        assertEquals("plain_page", pages().get(1)[1]);
        // The non-binding base still inflates the layout by its resource id.
        assertNotNull(plain.get().findViewById(R.id.btnCancel));
    }

    @Test
    public void bindingActivityBindsContentAndKeepsItsViewModel() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity activity = controller.get();
        DialogAdCommonLoadingBinding binding = activity.getMDatabind();
        assertSame(binding.tvProgress, activity.findViewById(R.id.tvProgress));
        assertEquals("50%", binding.tvProgress.getText().toString());
        // The binding's lifecycle owner is the activity itself.
        assertSame(activity, binding.getLifecycleOwner());
        // the view model class comes from the type arguments and is the provider's instance
        assertSame(new ViewModelProvider(activity).get(LoadingModel.class), activity.getMViewModel());
        assertTrue(activity.isShowing());
        controller.pause();
        // isShowing follows the activity's resume and pause.
        assertFalse(activity.isShowing());
    }
}
