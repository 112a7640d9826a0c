/*
 * Checks that a screenshot is reported to analytics once, with the screen's page name. The test
 * replaces the media provider with Images, opens SettingActivity, and sends content-change
 * notifications for single image URIs, as the system would when a new image lands. The app is
 * expected to query each URI, tell a screenshot from a camera photo by the returned name and path,
 * and log one event. The AnalyticsEvents rule collects the logged events for the assert.
 */
package com.dordeno.vivashow.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dordeno.vivashow.setting.page.SettingActivity;

import java.util.List;
import java.util.Map;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.DeviceMediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screenshot taken while a screen is in front is reported once, with the screen's name. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    /** The device's images: item 7 is a screenshot, item 8 a camera photo. */
    public static class Images extends DeviceMediaStore {
        /**
         * Answers with one row chosen only by the URI's last segment; projection, selection,
         * arguments and sort order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.RELATIVE_PATH});
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"Screenshot_20261214.png", "Pictures/Screenshots/"});
            } else {
                cursor.addRow(new Object[]{"IMG_20261214.jpg", "DCIM/Camera/"});
            }
            return cursor;
        }
    }

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Before
    public void setUp() {
        // Registers Images under MediaStore's authority, so queries on media URIs during the test
        // reach it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    @Test
    public void screenshotOnTheSettingsIsReportedOnce() {
        Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The photo notice must not count, and the same screenshot notified twice must not log
        // twice, so exactly one event is expected.
        for (String id : new String[]{"8", "7", "7"}) {
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(images.buildUpon().appendPath(id).build(), null);
            // Drains the main looper after each notice, so the observer's query and its check run
            // before the next change arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Map<?, ?>> events = analytics.event("screenshot_take_1_5_1");
        assertEquals(1, events.size());
        assertEquals("settings", events.get(0).get("page_name"));
    }
}
