/*
 * One Robolectric test of the settings cache row. It writes a 2048-byte file in a subfolder of the
 * app's cache and clicks the row, and the file is still there. Only after the dialog's right
 * button is clicked are the file and its folder gone.
 */
package com.dordeno.vivashow.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.setting.page.SettingActivity;

import dorsazo.status.video.maker.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' cache row asks first, then empties the app's cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingCacheTest {

    @Test
    public void cacheRowEmptiesTheCacheOnceConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "thumbs/one.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        // The first click only asks; after idling, the file must still exist.
        settings.findViewById(R.id.layout_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.exists());

        // The confirm button is looked up from the activity and clicked; idling then lets the
        // clearing finish.
        settings.findViewById(R.id.tv_right_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // The subfolder goes too, not just the files inside it.
        assertFalse(cached.getParentFile().exists());
    }
}
