/*
 * Drives the home dialog service, found through the service registry, on a home screen the
 * HomeScreens rule starts, and checks two dialogs by what they leave behind. The community test
 * taps a language option found by its view tag, then checks the stored community and language
 * tags, the saved English name, and that exactly one language event reached the global bus. The
 * unite test shows the popup, rewinds the stored show time and checks that it appears at most once
 * a day and never more often than the count of its config.
 */
package com.dordeno.vivashow.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dordeno.vivashow.consts.PreferenceKeys;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LanguageChangeEvent;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import dorsazo.status.video.maker.HomeScreens;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home dialog service (DialogManager), found through the service registry, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogServiceTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();

    /**
     * Collects every LanguageChangeEvent posted while it is registered, so a test can count how
     * many events one choice produced; the list is never cleared, so each instance belongs to one
     * test.
     */
    public static class LanguageEvents {
        final List<LanguageChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onLanguageChanged(LanguageChangeEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        // a home dialog another test left open would keep the service from showing more
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
    }

    /**
     * Each call starts a new home screen through the rule; tests call it once and use the returned
     * Activity both as the dialog host and as the context for the stored preferences.
     */
    private Activity home() {
        return homes.start();
    }

    @Test
    public void communityChoiceIsStoredAndAppliedAsTheLanguage() {
        Activity activity = home();
        IDialogService service = ModuleServiceMgr.getService(IDialogService.class);
        assertNotNull(service);
        LanguageEvents listener = new LanguageEvents();
        // Registered before the dialog is shown, so an event posted during the click cannot be
        // missed; the finally block unregisters it so the listener never outlives this test on the
        // global bus.
        EventBusHelper.getGlobalBus().register(listener);
        try {
            service.showCommunitySelectDialog(activity, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommunitySelectDialog);
            assertTrue(dialog.isShowing());

            // Language options are found by their view tag, here "ta"; findViewWithTag returns
            // null when no option carries that tag, and the click below would then throw.
            View tamil = dialog.getWindow().getDecorView().findViewWithTag("ta");
            tamil.performClick();
            // Idling the main looper runs whatever the click posted, such as the dismissal and the
            // event, before the checks read the results.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(dialog.isShowing());
            assertEquals("ta", LanguageUtils.getCommunityTag(activity));
            assertEquals("ta", LanguageUtils.getLanTag(activity));
            assertEquals(LanguageUtils.getEnglishName("ta"),
                    PrefUtils.getString(activity, PreferenceKeys.systemCommunityEnglish, ""));
            // Exactly one event is expected: a choice that posted twice, or not at all, fails
            // here.
            assertEquals(1, listener.events.size());
        } finally {
            EventBusHelper.getGlobalBus().unregister(listener);
        }
    }

    @Test
    public void unitePopupShowsOncePerDayAndUpToItsCount() {
        Activity activity = home();
        IDialogService service = ModuleServiceMgr.getService(IDialogService.class);
        // Config id 7 with a display count of 2, so the popup may be shown at most twice in all
        // and at most once a day.
        IDialogService.UnitiAppDialogConfig config = new IDialogService.UnitiAppDialogConfig()
                .setConfigId(7).setDisplayCount(2).setBtnDesc("Open").setDialogDesc("New templates");

        service.showUniteDialog(activity, 1, config);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof UniteAppDialog);
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // the same day: not again
        service.showUniteDialog(activity, 1, config);
        // No new dialog was created: the latest dialog is still the first one.
        assertEquals(first, ShadowDialog.getLatestDialog());

        // a later day, up to the count of the config
        PrefUtils.putLong(activity, "SP_UNITE_DIALOG_SHOW_TIME", 0L);
        service.showUniteDialog(activity, 1, config);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The show time is reset again, so only the display count of 2 can stop this third call;
        // the latest dialog therefore stays the second one.
        PrefUtils.putLong(activity, "SP_UNITE_DIALOG_SHOW_TIME", 0L);
        service.showUniteDialog(activity, 1, config);
        assertEquals(second, ShadowDialog.getLatestDialog());
    }
}
