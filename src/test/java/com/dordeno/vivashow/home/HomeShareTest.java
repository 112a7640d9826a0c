/*
 * Tests the home header's share, saver and pro entries. A fake activity that accepts ACTION_SEND
 * for video is installed, so a share target can be resolved. The share test clicks views by id,
 * and the header test taps words through touchWord, so the touch reaches whatever view really sits
 * under the word. The results are read from Robolectric's latest popup window, the next started
 * activity and the clipboard.
 */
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordeno.vivashow.home.manager.AppShareController;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.moudle_saver.activity.SaverActivity;
import com.lorlavia.gppay.GpPayActivityF;

import dorsazo.status.video.maker.HomeScreens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The home's share button opens the share menu; "more" shares the app link, tagged with its channel, through the chooser.
 * The header's buttons show their words, and a touch on a word opens what its button opens.
 */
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
        // The share menu is a PopupWindow, found as the application's latest one.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.tv_share_more).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; its text must contain the
        // channel tag "home_shareMore".
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("home_shareMore"));

        menu.getContentView().findViewById(R.id.tv_share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly AppShareController.shareUrl on the clipboard, without the channel tag
        // that the "more" path adds.
        assertEquals(AppShareController.shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theHeaderWordsOpenTheShareMenuSaverAndPro() {
        MainActivity home = homes.start();
        // Idles so the home has laid out its header before word positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        touchWord(home, R.string.i22_share);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // The menu is dismissed so the next touch reaches the header and not the popup.
        shadowOf(app).getLatestPopupWindow().dismiss();

        touchWord(home, R.string.i22_saver);
        // The saver word opens SaverActivity, and the pro word below opens GpPayActivityF.
        assertEquals(SaverActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        touchWord(home, R.string.i22_pro);
        assertEquals(GpPayActivityF.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's touch (down, up) on the middle of the word the home shows. */
    private static void touchWord(MainActivity home, int word) {
        // Touches go to the decor view, so they travel the normal dispatch path and hit-testing
        // picks the receiver.
        View window = home.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the word, case-insensitively, so the filter
        // below keeps only a shown view whose text equals the word exactly.
        window.findViewsWithText(found, home.getString(word), View.FIND_VIEWS_WITH_TEXT);
        View label = found.stream().filter(view -> view.isShown()
                && ((TextView) view).getText().toString().equals(home.getString(word))).findFirst().get();
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // The centre of the label in window coordinates; a label at (20, 100) that is 80 by 40 is
        // touched at (60, 120).
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share a down time, and up comes 50 ms later at the same point, so the pair
        // reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the looper so the click handler's work, such as a started activity or a shown
        // popup, is in place when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
