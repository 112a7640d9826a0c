/*
 * Robolectric tests for the channel tag written into a copied APK's zip comment, the AppInitHelper
 * throttle, locale, RTL and device-level rules, the storage and user-info analytics reports, and
 * the TimeUtils date and duration rules. Several pieces of state are global: the default Locale,
 * the application flags and AnalyticsAgent's held service are captured in fields and put back in
 * tearDown, while services swapped in by fake are put back by restore in each test's finally
 * block. Analytics calls are watched through a dynamic proxy that records void calls into a queue,
 * which the tests poll with timeouts because the reports can arrive from other threads.
 */
package com.dordeno.vivashow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.dordeno.vivashow.entity.DeviceLevelEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import io.reactivex.subscribers.TestSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APK channel comment, app init helpers (throttle, locale/RTL, device level, analytics reports), time rules. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    /**
     * The shared Robolectric application; its ApplicationInfo flags are changed by the RTL checks
     * and reset in tearDown.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default locale and the application flags are captured when the instance is built, and
     * JUnit builds one per test, so tearDown undoes exactly what that test changed.
     */
    private final Locale locale = Locale.getDefault();
    private final int flags = app.getApplicationInfo().flags;

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        app.getApplicationInfo().flags = flags;
        // AnalyticsAgent's held service is cleared so no proxy from this test stays reachable
        // through it after the test ends.
        AnalyticsAgent.userBehaviorService = null;
    }

    /**
     * Replaces the registered service for the interface with a proxy. Each call to a void method
     * is queued as a pair of method name and argument array, and any method returns answer when
     * its return type accepts it, otherwise null. For example, the language fake passes
     * Locale("ar"), so a method returning Locale gets it and one returning String gets null.
     */
    private <T> T fake(Class<T> type, BlockingQueue<Object[]> calls, Object answer) {
        // The existing service is removed first so addService puts the proxy under the interface
        // name in its place.
        ModuleServiceMgr.getInstance().removeService(type);
        T impl = type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getReturnType() == Void.TYPE) calls.add(new Object[]{m.getName(), args});
            return m.getReturnType().isInstance(answer) ? answer : null;
        }));
        ModuleServiceMgr.getInstance().addService(type.getName(), impl);
        // Cleared after the swap so the agent does not keep the service it held before this
        // registration.
        AnalyticsAgent.userBehaviorService = null;
        return impl;
    }

    /**
     * Puts back the instance captured before fake, under the interface name, the same key that
     * fake uses.
     */
    private static void restore(Class<?> type, Object saved) {
        ModuleServiceMgr.getInstance().removeService(type);
        ModuleServiceMgr.getInstance().addService(type.getName(), saved);
    }

    /**
     * Runs the asynchronous APK copy and waits for its first value. It idles the main looper
     * between 10 ms sleeps because the result may be delivered there, and stops after 500 rounds
     * (about 5 s); assertComplete then fails if nothing finished.
     */
    private String copy(String info, String apkName) throws Exception {
        TestSubscriber<String> ts = ApkChannelUtils.INSTANCE.copyApkToCacheAsync(app, info, apkName).test();
        for (int i = 0; i < 500 && ts.valueCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ts.assertComplete().values().get(0);
    }

    @Test
    public void channelIsWrittenIntoTheCopiedApkCommentOnce() throws Exception {
        // A one-entry zip written here becomes the app's sourceDir, so copyApkToCacheAsync reads
        // it as the installed package.
        File apk = new File(app.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
        }
        // Robolectric's mutable package info is edited in place so the package manager reports the
        // new sourceDir.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.sourceDir = apk.getPath();
        // The nanoTime suffix keeps the cache name unused, because a copy that already exists is
        // handed back unchanged.
        String name = "share_" + System.nanoTime() + ".apk";
        String path = copy("ch_google", name);
        assertEquals(new File(app.getExternalCacheDir(), name).getPath(), path);
        // getPackageCodePath is overridden so readApkComment reads the copied file instead of the
        // app's own code path.
        ContextWrapper installed = new ContextWrapper(app) {
            @Override public String getPackageCodePath() { return path; }
        };
        assertEquals("ch_google", ApkChannelUtils.INSTANCE.readApkComment(installed));
        // Appending the comment must leave the archive readable as a zip with its entry intact.
        try (ZipFile zip = new ZipFile(path)) {
            assertNotNull("still a valid zip", zip.getEntry("classes.dex"));
        }
        // cached copy is reused as is; a file that has a comment is never rewritten
        assertEquals(path, copy("ch_other", name));
        ApkChannelUtils.INSTANCE.writeApkComment(new File(path), "ch_third");
        assertEquals("ch_google", ApkChannelUtils.INSTANCE.readApkComment(installed));
        // failed copy gives ""
        info.sourceDir = new File(app.getCacheDir(), "missing.apk").getPath();
        // A fresh name is used so the cached copy from above is not returned in place of the
        // failure.
        assertEquals("", copy("ch_google", "other_" + name));
    }

    @Test
    public void throttleLocaleRtlAndDeviceLevel() {
        // A stamp of zero puts the first call far outside any window, so it passes and records
        // now; an immediate second call then falls inside the default window.
        AppInitHelper.lastCallTime = 0;
        assertFalse(AppInitHelper.isThrottled());
        assertTrue(AppInitHelper.isThrottled());
        // A stamp 400 ms old is inside a 500 ms window but outside a 300 ms one. The rejected call
        // must leave the stamp as it was, and the accepted call replaces it with the current time.
        long rejected = AppInitHelper.lastCallTime = System.currentTimeMillis() - 400;
        assertTrue(AppInitHelper.isThrottledFor(500));
        assertEquals("a rejected call keeps the window", rejected, AppInitHelper.lastCallTime);
        assertFalse(AppInitHelper.isThrottledFor(300));
        assertTrue(AppInitHelper.lastCallTime > rejected);

        Object savedLanguage = ModuleServiceMgr.getService(ILanguageService.class);
        // The fake language service answers Locale-returning calls with Arabic, and
        // getCurrentLocale is expected to return that even though the JVM default is English.
        fake(ILanguageService.class, new ArrayBlockingQueue<>(4), new Locale("ar"));
        try {
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("ar", AppInitHelper.getCurrentLocale().getLanguage());
            app.getApplicationInfo().flags = flags | ApplicationInfo.FLAG_SUPPORTS_RTL;
            // isRtlLayout looks at the JVM default locale and the app's FLAG_SUPPORTS_RTL, not at
            // the language service's locale, so it is true only when both are set.
            assertFalse("app locale is not consulted", AppInitHelper.isRtlLayout());
            Locale.setDefault(new Locale("ar"));
            assertTrue(AppInitHelper.isRtlLayout());
            app.getApplicationInfo().flags = flags & ~ApplicationInfo.FLAG_SUPPORTS_RTL;
            assertFalse("app without RTL support", AppInitHelper.isRtlLayout());
        } finally {
            restore(ILanguageService.class, savedLanguage);
        }

        String key = "SP_KEY_DEVICE_LEVEL_INFO";
        PrefUtils.getPrefs(app).edit().remove(key).commit();
        // With no stored entry, the beauty level falls back to BEAUTY_LEVEL_LOW. A stored level of
        // A comes back as is, and an empty stored level also falls back to low.
        assertEquals(DeviceLevelEntity.BEAUTY_LEVEL_LOW, AppInitHelper.getDeviceLevel().getBeautyLevel());
        PrefUtils.putObject(PrefUtils.getPrefs(app), key, new DeviceLevelEntity("A", "b", "m", 30000, 1, 1080, 1));
        assertEquals("A", AppInitHelper.getDeviceLevel().getBeautyLevel());
        PrefUtils.putObject(PrefUtils.getPrefs(app), key, new DeviceLevelEntity("", "b", "m", 30000, 1, 1080, 1));
        assertEquals(DeviceLevelEntity.BEAUTY_LEVEL_LOW, AppInitHelper.getDeviceLevel().getBeautyLevel());
        // Removed again so the stored entity does not reach later tests.
        PrefUtils.getPrefs(app).edit().remove(key).commit();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storageAndUserInfoReportsReachAnalytics() throws Exception {
        Object saved = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        BlockingQueue<Object[]> calls = new ArrayBlockingQueue<>(8);
        // The fake answers null, so the reports run against a recorder that returns nothing.
        fake(XYUserBehaviorService.class, calls, null);
        try {
            AppInitHelper.reportDeviceStorage();
            // The report is expected from another thread, so the queue is polled with a timeout.
            // The recorded arguments hold the event name at index 1 and the key-value map at index
            // 2.
            Object[] call = calls.poll(5, TimeUnit.SECONDS);
            assertEquals("onKVEvent", call[0]);
            Object[] args = (Object[]) call[1];
            assertEquals("Device_Storage", args[1]);
            Map<String, String> map = (Map<String, String>) args[2];
            assertNotNull(map.get("total_storage"));
            for (String k : new String[]{"free_storage", "mast_storage", "mast_file_storage"}) {
                // Every size except the total is expected as whole megabytes with an MB suffix.
                assertTrue(k + "=" + map.get(k), map.get(k).matches("\\d+MB"));
            }
            // user info goes at most once in seven days
            SharedPrefsUtil.putLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", System.currentTimeMillis() - 3600_000L);
            // A stamp one hour old is within the seven-day limit, so no call should be queued
            // within 300 ms.
            AppInitHelper.uploadUserInfo(app);
            assertEquals(null, calls.poll(300, TimeUnit.MILLISECONDS));
            long before = System.currentTimeMillis();
            // Eight days back is past the limit, so the userInfo hit event is sent, with its map
            // at argument index 4.
            SharedPrefsUtil.putLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", before - 8 * 86400_000L);
            AppInitHelper.uploadUserInfo(app);
            call = calls.poll(5, TimeUnit.SECONDS);
            assertEquals("onAliyunCustomHitEvent", call[0]);
            args = (Object[]) call[1];
            assertEquals("userInfo", args[1]);
            map = (Map<String, String>) args[4];
            assertTrue(map.toString(), map.get("ram").endsWith("GB") && map.containsKey("rom") && map.containsKey("app_language"));
            // The stamp is rewritten after the upload, possibly off the test thread. It is polled
            // for up to about a second, then must be no earlier than the time taken before the
            // call.
            for (int i = 0; i < 100 && SharedPrefsUtil.getLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", 0) < before; i++) Thread.sleep(10);
            assertTrue(SharedPrefsUtil.getLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", 0) >= before);
        } finally {
            restore(XYUserBehaviorService.class, saved);
        }
    }

    @Test
    public void timeRules() {
        long now = System.currentTimeMillis();
        // The check is set one minute either side of the two-hour mark: 2 h 1 min old counts as
        // older than 2 hours, and 1 h 59 min does not.
        assertTrue(TimeUtils.isOlderThanHours(now - 2 * 3600_000L - 60_000L, 2));
        assertFalse(TimeUtils.isOlderThanHours(now - 2 * 3600_000L + 60_000L, 2));
        assertTrue(TimeUtils.isToday(now));
        assertFalse(TimeUtils.isSameDay(now, now - 86400_000L));
        assertTrue(TimeUtils.isYesterday(now - 86400_000L));
        // Anything under a minute reads "now"; older times give only the count as text, 5 for
        // minutes and 3 for hours.
        assertEquals("now", TimeUtils.getRelativeTimeText(now - 30_000L));
        assertEquals("5", TimeUtils.getRelativeTimeText(now - 5 * 60_000L - 1000));
        assertEquals("3", TimeUtils.getRelativeTimeText(now - 3 * 3600_000L - 1000));
        // 3,599,999 ms shows as 59:59 with the leftover milliseconds dropped and no hour field
        // under an hour. 3,605,000 ms is one hour and five seconds, so hours appear as 01.
        assertEquals("59:59", TimeUtils.formatDurationHms(3599_999L));
        assertEquals("01:00:05", TimeUtils.formatDurationHms(3605_000L));
        // 1290 ms gives 1.2, so tenths are cut off rather than rounded.
        assertEquals("1.2", TimeUtils.formatDurationTenths(1290L));
        // "1:30" reads as hours and minutes, which is 90 minutes in milliseconds; a bare number
        // with no colon gives 0.
        assertEquals(90 * 60_000L, TimeUtils.parseDurationMillis("1:30"));
        assertEquals(0L, TimeUtils.parseDurationMillis("90"));
        assertEquals("2024/03/05", TimeUtils.convertDateFormat("yyyy-MM-dd", "yyyy/MM/dd", "2024-03-05", Locale.US));
        // A date that fails to parse is returned as it came in.
        assertEquals("bad", TimeUtils.convertDateFormat("yyyy-MM-dd", "yyyy/MM/dd", "bad", Locale.US));
    }

    @Test
    public void overnightWindowHoldsAfterMidnight() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 01:00
            long utcMinute = System.currentTimeMillis() / 60_000L % (24 * 60);
            TimeZone.setDefault(new SimpleTimeZone((int) (60 - utcMinute) * 60_000, "oneAm"));
            // At 01:00, the window 22:00–06:00 wraps past midnight and holds. 01:30–01:10 also
            // wraps, so 01:00 falls inside it, while 01:10–01:30 does not.
            assertTrue(TimeUtils.isNowBetweenTimes("22:00", "06:00"));
            assertFalse(TimeUtils.isNowBetweenTimes("06:00", "22:00"));
            assertTrue(TimeUtils.isNowBetweenTimes("01:30", "01:10"));
            assertFalse(TimeUtils.isNowBetweenTimes("01:10", "01:30"));
            // From 01:00 to the 06:00 end is 300 minutes. Adding one before dividing also accepts
            // 299, so either count reads as five hours.
            assertEquals(5, (TimeUtils.getMinutesUntil("22:00", "06:00") + 1) / 60);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
