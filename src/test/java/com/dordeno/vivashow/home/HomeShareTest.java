package com.dordeno.vivashow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.PopupWindow;

import com.dordeno.vivashow.home.manager.AppShareController;
import com.dordeno.vivashow.home.page.MainActivity;

import dorsazo.status.video.maker.HomeScreens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's share button opens the share menu; "more" shares the app link, tagged with its channel, through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class HomeShareTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ComponentName sharer = new ComponentName("org.example.sharer", "org.example.sharer.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    }

    @Test
    public void shareButtonSharesTheAppLinkByChooserOrCopy() {
        MainActivity home = homes.start();
        home.findViewById(R.id.lta_share_view).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.tv_share_more).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("home_shareMore"));

        menu.getContentView().findViewById(R.id.tv_share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppShareController.shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
