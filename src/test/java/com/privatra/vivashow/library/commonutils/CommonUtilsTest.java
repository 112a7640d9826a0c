/*
 * Robolectric tests for the commonutils library. They check that PrefUtils, SharedPrefsUtil and
 * the default preferences share one store, that DebugConfigManager keeps proxy settings across a
 * reset and picks the encode config by build flag, and that DiskCacheTrimmer removes the oldest
 * entries until the total fits. They also check how toasts, image loads and the upload progress
 * helper behave with finishing, destroyed or finished activities. Global state a test changes,
 * such as the reported build flag, remote overrides, the debug config and the cached bean entries,
 * is either put back in a finally block or written under keys no other test reads.
 */
package com.privatra.vivashow.library.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.R;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.vivashow.library.commonutils.debugconfig.DebugConfigManager;
import com.privatra.vivashow.library.commonutils.debugconfig.MastConfig;
import com.privatra.vivashow.library.commonutils.debugconfig.MastRemoteConfig;
import com.privatra.vivashow.library.commonutils.diskcache.DiskCacheTrimmer;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.privatra.vivashow.library.commonutils.imageloader.ImageOptions;
import com.privatra.vivashow.library.commonutils.toast.UploadProgressHelper;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Common utils: preferences, debug server config, cache trimming, toasts and image loading. */
@RunWith(RobolectricTestRunner.class)

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CommonUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
    }

    /**
     * A plain two-field object that the test stores and reads back, expecting both fields to
     * survive.
     */
    static class Bean {
        String name;
        int count;
    }

    @Test
    public void prefsWrittenOnePlaceAreReadTheOther() {
        // A value put with PrefUtils is read back by SharedPrefsUtil and by the default
        // SharedPreferences, so all three are expected to use one file.
        PrefUtils.putString(app, AppBuildFlags.DEEPLINK_URI_QUERY, "todocode=1");
        assertEquals("todocode=1", SharedPrefsUtil.getString(AppBuildFlags.DEEPLINK_URI_QUERY, ""));
        assertEquals("todocode=1", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(AppBuildFlags.DEEPLINK_URI_QUERY, null));
        SharedPrefsUtil.putLong("sp_last_cache_time_v1118", 42L);
        assertEquals(42L, PrefUtils.getLong(app, "sp_last_cache_time_v1118", 0));
        SharedPrefsUtil.remove("sp_last_cache_time_v1118");
        assertFalse(PrefUtils.contains(app, "sp_last_cache_time_v1118"));

        Bean bean = new Bean();
        bean.name = "n";
        bean.count = 3;
        // The object is stored in a named prefs file. Reading the same key from the default file
        // gives null, and text that is not valid JSON also gives null instead of throwing.
        SharedPrefsUtil.putObject("other_sp", "bean", bean);
        Bean back = SharedPrefsUtil.getObject("other_sp", "bean", Bean.class);
        assertEquals("n", back.name);
        assertEquals(3, back.count);
        assertNull(SharedPrefsUtil.getObject("bean", Bean.class));
        PrefUtils.putString(app, "broken", "{not json");
        assertNull(SharedPrefsUtil.getObject("broken", Bean.class));
    }

    @Test
    public void debugConfigSurvivesReloadAndPicksTheEncodeKey() {
        // reset drops the loaded config so the next getConfig reads the prefs again; a fresh
        // config has an empty proxy host.
        DebugConfigManager.reset();
        MastConfig config = DebugConfigManager.getConfig();
        assertEquals("", config.getProxyHost());
        config.setProxyHost("127.0.0.1");
        config.setProxyPort("8888");
        // After saving, a reset and reload must still give back the host and port.
        DebugConfigManager.saveToPrefs(config);
        DebugConfigManager.reset();
        assertEquals("127.0.0.1", DebugConfigManager.getConfig().getProxyHost());
        assertEquals("8888", DebugConfigManager.getConfig().getProxyPort());

        // Both encode keys come through remote overrides so getEncodeConfigV260 can be seen
        // choosing by build flag: release when the reported flag is off, debug when it is on, and
        // the local value once the debug switch is turned on.
        Map<String, Object> remote = new HashMap<>();
        remote.put(MastRemoteConfig.RELEASE_ENCODE_CONFIG, "release");
        remote.put(MastRemoteConfig.DEBUG_ENCODE_CONFIG, "debug");
        RemoteConfigManager.getInstance().setOverrides(remote);
        MastRemoteConfig encode = DebugConfigManager.getRemoteConfig();
        try {
            AppBuildFlags.setReportedFlag(false);
            assertEquals("release", encode.getEncodeConfigV260());
            AppBuildFlags.setReportedFlag(true);
            // Setting the reported flag is expected to turn on both DEBUG and IS_DEBUG.
            assertTrue(AppBuildFlags.DEBUG && AppBuildFlags.IS_DEBUG);
            assertEquals("debug", encode.getEncodeConfigV260());
            encode.setOpenDebugEncodeConfigV260(true);
            encode.setEncodeConfigV260("local");
            assertEquals("local", encode.getEncodeConfigV260());
        } finally {
            // Flag, overrides and config are all put back so later tests see a release build with
            // no overrides.
            AppBuildFlags.setReportedFlag(false);
            RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
            DebugConfigManager.reset();
        }
    }

    /**
     * Makes a file of exactly size bytes, sized with setLength and no data written, with the given
     * modified time; parent folders are created as needed.
     */
    private static File entry(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void cacheTrimDropsOldestEntriesUntilUnderTheLimit() throws Exception {
        // The cache folder below is built from APP_ROOT_PATH, which this call sets.
        AppConstants.initStorageRoot(Environment.getExternalStorageDirectory().getAbsolutePath());
        File dl = new File(AppConstants.APP_ROOT_PATH + "DorsaZo/Templates/dl");
        long now = System.currentTimeMillis();
        // The ages are 30 s for the old folder, 20 s for mid and 10 s for fresh. The sizes are 60,
        // 50 and 30 bytes, 140 in total.
        File oldDir = entry(dl, "old/a.xyt", 60, now - 30_000).getParentFile();
        oldDir.setLastModified(now - 30_000);
        File mid = entry(dl, "mid.zip", 50, now - 20_000);
        File fresh = entry(dl, "new.zip", 30, now - 10_000);

        // A 1000-byte limit is above the 140-byte total, so nothing is removed.
        DiskCacheTrimmer.trimCache(dl.getPath(), 1000);
        assertTrue(oldDir.exists() && mid.exists() && fresh.exists());
        // A folder outside the app root is expected to be left alone even with a limit of 0.
        File other = new File(Environment.getExternalStorageDirectory(), "Other/dl");
        File kept = entry(other, "a.zip", 500, now);
        DiskCacheTrimmer.trimCache(other.getPath(), 0);
        assertTrue(kept.exists());

        // With a 100-byte limit, dropping the oldest entry (the 60-byte folder) leaves 80, which
        // is under the limit, so mid and fresh stay. With a 40-byte limit, mid goes next and 30 is
        // left.
        DiskCacheTrimmer.trimCache(dl.getPath(), 100);
        assertFalse(oldDir.exists());
        assertTrue(mid.exists() && fresh.exists());
        DiskCacheTrimmer.trimCache(dl.getPath(), 40);
        assertFalse(mid.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void toastShowsTheTextAndIconOfItsType() {
        ToastUtils.showToastWithTypeAndDuration(app, "Saved", Toast.LENGTH_LONG, ToastUtils.ToastType.FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.pay_txt)).getText().toString());
        Drawable icon = ((ImageView) toast.getView().findViewById(R.id.imageLeft)).getDrawable();
        // Drawables from the same resource share a ConstantState, which is how the icon is matched
        // to the failed resource.
        assertSame(app.getDrawable(R.drawable.mast_toast_failed_n).getConstantState(), icon.getConstantState());

        // Neither the empty text nor the toast for the finishing activity is shown, so the count
        // stays at the single toast from above.
        ToastUtils.showToast(app, "");
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        ToastUtils.showToast(finishing, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void imagesLoadIntoViewsButNotIntoDeadActivities() throws Exception {
        File png = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        // The placeholder is set at once, but the decoded bitmap arrives later. The loop therefore
        // sleeps and idles the main looper for up to 200 rounds until the drawable changes.
        GlideUtils.loadWithRequestOptions(view, png,
                ImageOptions.create().setPlaceholderRes(R.drawable.mast_toast_notice_n).setOverrideSize(8, 8));
        assertNotNull("placeholder shows at once", view.getDrawable());
        Drawable placeholder = view.getDrawable();
        for (int i = 0; i < 200 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);

        // A destroyed activity gets no request manager, so loads into its views are dropped,
        // placeholder included; the application context still gets one.
        Activity dead = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        ImageView orphan = new ImageView(dead);
        assertNull(GlideUtils.getRequestManager(orphan));
        GlideUtils.loadWithPlaceholder(orphan, png, R.drawable.mast_toast_notice_n);
        assertNull(orphan.getDrawable());
        assertNotNull(GlideUtils.getRequestManager(app));
    }

    @Test
    public void uploadProgressLetsItsFinishedActivityGo() {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        UploadProgressHelper.updateProgress(shown.get(), 50, 0f);
        // The activity's view tree is expected to hold the progress bar, set to 50.
        assertEquals(50, ((ProgressBar) shown.get().findViewById(R.id.progress)).getProgress());
        // Only a weak reference is kept and the controller is dropped, so the test itself no
        // longer holds the activity. The 2 s idle runs any delayed posts first.
        WeakReference<Activity> finished = new WeakReference<>(shown.pause().stop().destroy().get());
        shown = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // GC is requested up to 20 times. The activity is expected to be collected, so the helper
        // must not keep it after destroy.
        for (int i = 0; i < 20 && finished.get() != null; i++) {
            System.gc();
        }
        assertNull("the finished activity is still held", finished.get());
    }
}
