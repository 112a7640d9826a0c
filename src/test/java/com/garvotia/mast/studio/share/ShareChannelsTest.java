/*
 * Tests ShareChannels, which maps channel names to ShareChannelBean entries, and SnsShareSender,
 * which checks the shadow package manager and starts an ACTION_SEND intent aimed at the channel's
 * package. Apps count as installed only after the install helper registers them, so each test
 * controls what the sender can find.
 */
package com.garvotia.mast.studio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvotia.mast.studio.share.bean.ShareBean;
import com.garvotia.mast.studio.share.bean.ShareChannelBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share channels: the catalogue, the installed-app check and the send to the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    /**
     * Registers a bare PackageInfo with no activity, yet the send below is still recorded as a
     * started intent.
     */
    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareGoesToTheChannelsInstalledAppOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareChannelBean whatsapp = ShareChannels.INSTANCE.toChannelBean("whatsapp");
        ShareBean text = new ShareBean("Try this template", null, "https://example.com/t/1", 2);
        SnsShareSender sender = new SnsShareSender(activity);

        // not installed: nothing is sent
        assertFalse(sender.share(text, whatsapp));
        // Nothing is started when share returns false.
        assertNull(shadowOf(activity).getNextStartedActivity());

        install(activity, "com.whatsapp");
        assertTrue(sender.share(text, whatsapp));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The sent text is the title and the link joined by one space; the null second field adds
        // nothing.
        assertEquals("Try this template https://example.com/t/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tiktokPicksTheFirstInstalledOfItsApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareChannelBean tiktok = ShareChannels.INSTANCE.toChannelBean("tiktok");
        List<String> apps = tiktok.getOptions();
        assertTrue(apps.size() > 1);
        // Only the second option is installed, so picking it shows the sender looks past an
        // uninstalled first entry.
        install(activity, apps.get(1));
        // The check returns false here, yet it has stored the installed option as the channel's
        // selected value.
        assertFalse(new SnsShareSender(activity).checkChannelInstalled(tiktok.getChannelId(), tiktok));
        assertEquals(apps.get(1), tiktok.getSelectedValue());
        // unknown names are dropped from a channel list, the order of the others is kept
        List<ShareChannelBean> beans = ShareChannels.toChannelBeans(Arrays.asList("facebook", "nope", "more"));
        // "nope" is dropped, which leaves facebook first and the "more" entry second; the "more"
        // entry's channel id is 100.
        assertEquals(2, beans.size());
        assertEquals("facebook", beans.get(0).getPackageName());
        assertEquals(100, beans.get(1).getChannelId());
    }
}
