/*
 * Gets ShareService from ModuleServiceMgr and shares to sns type 32 from a bare FragmentActivity,
 * recording listener callbacks as strings so a test can compare their exact order. setUp clears
 * the resolve-info cache and FileProvider's static root cache and builds a new activity, so each
 * test sees only the packages it installs itself. One test installs a WhatsApp send target and
 * shares a file, expecting a content URI from the app's provider. The other shares text with no
 * target installed, first directly, which fails, then without the direct flag, which opens a
 * chooser.
 */
package com.dordeno.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.sns.base.SnsShareTargets;
import com.dordeno.vivashow.router.ModuleServiceMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The share kit as the share screens use it: ShareService from the registry, to one sns app. */
@RunWith(RobolectricTestRunner.class)
public class ShareKitTest {
    /**
     * Each callback appends one string, for example success 32, so assertions compare the whole
     * sequence, with finish last.
     */
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;

    private final ShareListener listener = new ShareListener() {
        @Override
        public void onShareSuccess(int snsType) {
            events.add("success " + snsType);
        }

        @Override
        public void onShareFailed(int snsType, int errorCode, String errorMsg) {
            events.add("failed " + snsType + " " + errorCode);
        }

        @Override
        public void onShareCanceled(int snsType) {
            events.add("canceled " + snsType);
        }

        @Override
        public void onShareFinish(int snsType) {
            events.add("finish " + snsType);
        }
    };

    @Before
    public void setUp() throws Exception {
        // SnsShareTargets keeps resolve results in a static cache; without clearing it, a WhatsApp
        // installed by an earlier test could still be found.
        SnsShareTargets.RESOLVE_INFO_CACHE.clear();
        // FileProvider keeps each authority's roots from the first call; an earlier test's files dir is gone
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void installWhatsApp() {
        // Registers a WhatsApp activity whose filter accepts ACTION_SEND in the default category
        // for any video MIME type.
        ComponentName send = new ComponentName(SnsShareTargets.PKG_WHATSAPP, "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(send, filter);
    }

    @Test
    public void fileGoesToTheWhatsAppAppAsAStream() throws Exception {
        installWhatsApp();
        File log = new File(activity.getFilesDir(), "log/2026-12-14.log");
        // The parent folder is created first, and a line is written so the shared file exists and
        // is not empty.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "log line".getBytes());

        ShareService service = ModuleServiceMgr.getService(ShareService.class);
        // Sns type 32 with a FILE stream; the started intent must be a SEND aimed at the WhatsApp
        // package.
        service.share(activity, new ShareParamsConfig().setmShareSnsType(32)
                .addStream(new ShareStream(ShareStreamType.FILE, log.getPath())), listener);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(SnsShareTargets.PKG_WHATSAPP, sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, not a raw file path.
        assertEquals("dorsazo.status.video.maker.provider", stream.getAuthority());
        // Success and finish are reported as soon as the intent is started, with no result awaited
        // from the target app.
        assertEquals(List.of("success 32", "finish 32"), events);
    }

    @Test
    public void missingAppFailsWithNotInstalledAndTextFallsBackToTheChooser() {
        ShareService service = ModuleServiceMgr.getService(ShareService.class);
        // With the direct flag set and WhatsApp absent, no activity starts and the listener gets
        // ERROR_NOT_INSTALLED, then finish.
        service.share(activity, new ShareParamsConfig().setmShareSnsType(32).setDirectlyShare(true)
                .setmShareContent("watch this"), listener);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("failed 32 " + ShareDispatcher.ERROR_NOT_INSTALLED, "finish 32"), events);

        // The recorded events are cleared so the second share's callbacks are compared on their
        // own.
        events.clear();
        // The same type without the direct flag: the text goes into a chooser whose wrapped intent
        // carries it as EXTRA_TEXT, and this counts as success.
        service.share(activity, new ShareParamsConfig().setmShareSnsType(32).setmShareContent("watch this"), listener);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(inner);
        assertEquals("watch this", inner.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("success 32", "finish 32"), events);
    }
}
