package com.dordeno.vivashow.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorsazo.status.video.maker.DeviceMediaStore;

import org.junit.After;
import org.junit.Before;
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

    private final List<Object[]> events = new ArrayList<>();
    private Object savedAnalytics;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        savedAnalytics = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XYUserBehaviorService.class},
                        (proxy, method, args) -> {
                            if ("onKVEvent".equals(method.getName()) && "screenshot_take_1_5_1".equals(args[1])) {
                                events.add(args);
                            }
                            return null;
                        }));
        AnalyticsAgent.userBehaviorService = null;
    }

    @After
    public void tearDown() {
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        if (savedAnalytics != null) {
            ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), savedAnalytics);
        }
        AnalyticsAgent.userBehaviorService = null;
    }

    @Test
    public void screenshotOnTheSettingsIsReportedOnce() {
        Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        for (String id : new String[]{"8", "7", "7"}) {
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(images.buildUpon().appendPath(id).build(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        assertEquals("settings", ((Map<?, ?>) events.get(0)[2]).get("page_name"));
    }
}
