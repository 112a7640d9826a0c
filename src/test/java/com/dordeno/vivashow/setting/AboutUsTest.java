/*
 * Robolectric tests of the about screen, which each test reaches through openAbout(). openAbout
 * clicks the settings row, takes the captured start intent and builds the activity from it by
 * hand. setUp moves the log folder onto emulated external storage and clears the share-target and
 * FileProvider caches. It then registers one activity that accepts ACTION_SEND for any type, so a
 * share has somewhere to resolve. tearDown puts the saved log path back because the field is
 * static and shared by the whole process.
 */
package com.dordeno.vivashow.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dordeno.sns.base.SnsShareTargets;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.vivashow.setting.page.AboutUsActivity;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.dordeno.vivashow.setting.page.UploadLogActivity;
import com.dordeno.vivashow.setting.page.debug.DebugSettingsActivity;
import com.dordeno.vivashow.setting.presenter.data.DateEntity;
import com.selterel.vidbox.service.MastBoxService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Settings -> About: the app's version; ten logo taps open the debug page, a press let go off the logo asks the VidBox password; the version opens the log export, which shares the day's log. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The process-wide log path as it was before this test, put back in tearDown.
     */
    private String logPath;

    @Before
    public void setUp() throws Exception {
        // the log folder lies on this process's storage (the tools framework's start sets it once per process)
        logPath = AppConstants.APP_LOG_PATH;
        // The log test below writes today's file under this folder, so the export finds it on
        // storage this process controls.
        AppConstants.APP_LOG_PATH = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_FOLDER + "/log/";
        // Emptied so the share targets are looked up again and include the activity registered
        // below.
        SnsShareTargets.RESOLVE_INFO_CACHE.clear();
        // FileProvider keeps each authority's roots from the first call; an earlier test's dirs are gone
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ComponentName send = new ComponentName(SnsShareTargets.PKG_WHATSAPP, "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(send, filter);
    }

    @After
    public void tearDown() {
        AppConstants.APP_LOG_PATH = logPath;
    }

    private AboutUsActivity openAbout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_about_as).performClick();
        // Robolectric records the start instead of launching it, so the test checks the target and
        // builds the next screen itself.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndTenLogoTapsOpenTheDebugPage() throws Exception {
        AboutUsActivity about = openAbout();
        // The expected text comes from the package manager, so the check holds for whatever
        // versionName the build has.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("DorsaZo V" + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // Exactly ten taps; the next started activity must be the debug page.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.iv_logo).performClick();
        }
        assertEquals(DebugSettingsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logExportSharesTheDaysLogFile() throws Exception {
        // Today's log file is written before the screen opens, so the export has a file to share.
        File log = new File(DateEntity.createToday().toLogFilePath());
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "log line".getBytes());

        AboutUsActivity about = openAbout();
        about.findViewById(R.id.tv_version).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UploadLogActivity.class.getName(), next.getComponent().getClassName());
        UploadLogActivity export = Robolectric.buildActivity(UploadLogActivity.class, next).setup().get();
        export.findViewById(R.id.uploadLog).performClick();

        // The share must carry the file as EXTRA_STREAM; its last path segment being the file name
        // ties the URI to the log written above.
        Intent sent = shadowOf(export).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(log.getName(), stream.getLastPathSegment());
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pressOffTheLogoAsksThePasswordAndVvOpensTheVidBox() {
        // Granted before the screen opens, so it holds for the whole press and the service start
        // that follows.
        ShadowSettings.setCanDrawOverlays(true);
        AboutUsActivity about = openAbout();
        long now = SystemClock.uptimeMillis();
        // A cancel event at 0,0 with equal down and event times models a press let go off the
        // logo; no down or up event is sent.
        about.findViewById(R.id.iv_logo).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));

        // The password prompt is read as the most recently shown dialog.
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        findEditText(password.getWindow().getDecorView()).setText("vv");
        // The password is typed before the dismiss, and the idle lets any work posted by the
        // dismiss run before the service start is checked.
        password.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        Intent box = shadowOf(app).getNextStartedService();
        assertNotNull(box);
        assertEquals(MastBoxService.class.getName(), box.getComponent().getClassName());
    }
}
