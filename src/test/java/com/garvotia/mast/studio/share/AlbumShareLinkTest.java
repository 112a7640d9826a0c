/*
 * Checks that sharing a made video to WhatsApp from the album player puts the channel-specific
 * share link into the sent text. The test overrides the share-link setting and opens the player
 * through MadeVideoPlayer. It then registers WhatsApp with the shadow package manager so that a
 * send intent resolves, and pumps the main looper until the player starts an activity. tearDown
 * puts back the remote-config map copied at construction.
 */
package com.garvotia.mast.studio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dordeno.sns.base.SnsShareTargets;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import dorsazo.status.video.maker.MadeVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import localserver.AppServer;

/** A made video shared from the album player to WhatsApp carries the share link rewritten for the channel. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareLinkTest {
    /**
     * Copied from the defaults when the test instance is made, before any override, so that
     * tearDown can restore them.
     */
    private final Map<String, Object> settings = new HashMap<>(RemoteConfigManager.defaults);
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
        RemoteConfigManager.getInstance().setOverrides(settings);
    }

    @Test
    public void whatsAppShareGetsTheChannelCampaignAndTheTemplateTodoCode() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        server = AppServer.startForApp();
        // FileProvider keeps each authority's roots from the first call; an earlier test's files dir is gone
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache makes the next FileProvider call rebuild its roots from this
        // test's context.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Map<String, Object> overrides = new HashMap<>(RemoteConfigManager.defaults);
        // The setting holds a campaign and a <ttid> placeholder. The expected text shows
        // localTemplateVideo becoming localTemplateVideoWhatsApp, and <ttid> becoming the video's
        // 0x0107.
        overrides.put("RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2", "https://share.example/t?campaign=localTemplateVideo&adset=<ttid>");
        RemoteConfigManager.getInstance().setOverrides(overrides);

        // Opens the player for the made file and template id 0x0107; idling runs the start-up work
        // it posts.
        TemplateVideoActivity player = MadeVideoPlayer.open("made-share.mp4", "0x0107");
        shadowOf(Looper.getMainLooper()).idle();

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = SnsShareTargets.PKG_WHATSAPP;
        // Without an installed package and an activity with a matching filter, the send intent
        // would not resolve to WhatsApp.
        shadowOf(player.getPackageManager()).installPackage(whatsApp);
        ComponentName send = new ComponentName(SnsShareTargets.PKG_WHATSAPP, "com.whatsapp.ContactPicker");
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(send, filter);

        player.fragment.onWhatsAppShare();
        Intent sent = null;
        // the short link is asked for with a 3 s fallback to the long link (main-thread delays)
        for (int i = 0; i < 400 && sent == null; i++) {
            // Four hundred rounds of 20 ms simulated time cover 8 seconds, past the 3 second
            // fallback, while the 5 ms real sleep lets work off the main thread progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sent = shadowOf(player).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertNotNull(sent);
        assertEquals(SnsShareTargets.PKG_WHATSAPP, sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://share.example/t?campaign=localTemplateVideoWhatsApp&adset=0x0107"));
        assertTrue(text, text.contains("extra=todocode%3D630006*ttid%3D0x0107"));
    }
}
