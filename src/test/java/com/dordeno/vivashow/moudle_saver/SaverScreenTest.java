/*
 * Runs the saver end to end against a local AppServer. A MediaStore provider registered in
 * Robolectric records each inserted item as a file on external storage. The saver fetches the
 * pasted post with the stored session cookie, and the test checks the files and the Room index,
 * then uses the grid's more menu to share and delete. The second test empties the session, goes
 * through the login dialog and InsLoginActivity's WebView client to get new cookies, and feeds the
 * login result back so the download resumes. setUp starts the server, registers the provider and
 * adds a share target before either test runs.
 */
package com.dordeno.vivashow.moudle_saver;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.moudle_saver.activity.InsLoginActivity;
import com.dordeno.vivashow.moudle_saver.activity.SaverActivity;
import com.dordeno.vivashow.moudle_saver.room.InsFileDatabase;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import dorsazo.status.video.maker.DeviceMediaStore;
import dorsazo.status.video.maker.HomeScreens;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The saver from the home: a pasted post's media saved with the stored session (gallery and index), then the grid's share and delete; without a session, Instagram's login page gets one first. */
@RunWith(RobolectricTestRunner.class)
public class SaverScreenTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();

    /** The device's media store: each item is written where its relative path puts it on shared storage. */
    public static class MediaProvider extends DeviceMediaStore {
        /**
         * Static, so the provider instance Robolectric creates and the test share one list. An
         * item's id is its 1-based position here, so setUp clears the list before each test.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // The path is the storage root plus RELATIVE_PATH and DISPLAY_NAME. For example, the
            // second insert gets id 2, and openFile on that uri opens files.get(1).
            files.add(new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = files.get((int) ContentUris.parseId(uri) - 1);
                // Parent folders are made when the file is opened, since insert only records the
                // path.
                file.getParentFile().mkdirs();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                // Any failure, including an id outside the list, comes out as an
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query answers null.
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        MediaProvider.files.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A package added to the shadow package manager with an activity that accepts ACTION_SEND
        // of any type in the default category. This gives the share chooser a target to resolve.
        ComponentName sharer = new ComponentName("app.sharer", "app.sharer.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("*/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, send);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A view of the window on top (the share sheet). */
    private static View popupView(int id) throws Exception {
        // WindowManagerGlobal is reached by reflection. The last root name is taken as the newest
        // window, which is the share popup opened just before.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        String[] names = (String[]) global.getMethod("getViewRootNames").invoke(windows);
        View root = (View) global.getMethod("getRootView", String.class).invoke(windows, names[names.length - 1]);
        return root.findViewById(id);
    }

    @Test
    public void aPastedPostIsSavedToTheGridWhichSharesAndDeletes() throws Exception {
        MainActivity home = homes.start();
        // A second of looper time lets the home finish starting before the saver button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(com.dordeno.vivashow.home.R.id.viewSaver).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SaverActivity.class.getName(), opened.getComponent().getClassName());

        // A stored user id and session make the saver download at once, without the login dialog.
        SharedPrefsUtil.putString("user_id", "4242");
        SharedPrefsUtil.putString("session_id", "s3ss10n");
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = saver.getMDatabind().rvFile;
        saver.getMDatabind().etLink.setText("https://www.instagram.com/p/SaverDemoAlbum/");
        saver.getMDatabind().btnDownload.performClick();

        // The post's request must reach the local server within 5 s and carry the stored session
        // as the sessionid cookie.
        assertTrue(server.takeRequest("p/SaverDemoAlbum/", 5000).header("Cookie").contains("sessionid=s3ss10n"));
        // Two grid items and two non-empty written files: the pasted post yields two media.
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, MediaProvider.files.size());
        for (File file : MediaProvider.files) {
            assertTrue(file.getPath(), file.length() > 0);
        }
        // Each saved media's source URL is indexed in ins_file_path. The LIKE on the server's base
        // URL counts only rows that came from this server.
        try (Cursor index = InsFileDatabase.Companion.getOrCreate().getOpenHelper().getReadableDatabase()
                .query("SELECT url FROM ins_file_path WHERE url LIKE ?", new Object[]{server.url() + "%"})) {
            assertEquals(2, index.getCount());
        }

        // The grid is measured and laid out at 1080x1920 by hand so that its first view holder
        // exists and can be tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // Idling the looper lets the share popup window appear before popupView looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        popupView(R.id.tv_share_more).performClick();
        Intent shared = shadowOf(saver).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete confirmation is the fragment tagged InsDel. The first item's path is read
        // before confirming, because the item leaves the adapter afterwards.
        DialogFragment ask = (DialogFragment) saver.getSupportFragmentManager().findFragmentByTag("InsDel");
        File first = new File(((com.dordeno.vivashow.moudle_saver.adapter.InsFileAdapter) grid.getAdapter()).getMData().get(0).getPath());
        ask.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(first.exists());
    }

    @Test
    public void withoutASessionTheLoginPageStoresOneAndTheDownloadGoesOn() throws Exception {
        // An empty session id and a cleared login flag make the download ask for a login first.
        SharedPrefsUtil.putString("session_id", "");
        SharedPrefsUtil.putBoolean("Is_Instagram_Login", false);
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        saver.getMDatabind().etLink.setText("https://www.instagram.com/p/SaverDemoAlbum/");
        saver.getMDatabind().btnDownload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) saver.getSupportFragmentManager().findFragmentByTag("InsLogin");
        ask.getDialog().findViewById(R.id.tv_login).performClick();
        // The login page is started for a result, which is later handed back through
        // receiveResult.
        Intent opened = shadowOf(saver).getNextStartedActivityForResult().intent;
        assertEquals(InsLoginActivity.class.getName(), opened.getComponent().getClassName());

        // Instagram's login page ends with the session's cookies set
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, opened).setup().get();
        WebView page = login.findViewById(R.id.webView);
        String url = server.url() + "/accounts/login/";
        CookieManager.getInstance().setCookie(url, "ds_user_id=77");
        CookieManager.getInstance().setCookie(url, "sessionid=n3w");
        // onPageFinished is called directly on the WebView's client with both cookies set for the
        // URL. The activity then finishes with RESULT_LOGIN.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(login.isFinishing());
        assertEquals(InsLoginActivity.RESULT_LOGIN, shadowOf(login).getResultCode());

        shadowOf(saver).receiveResult(opened, InsLoginActivity.RESULT_LOGIN, null);
        // The resumed download carries the new session cookie, not the emptied one.
        assertTrue(server.takeRequest("p/SaverDemoAlbum/", 5000).header("Cookie").contains("sessionid=n3w"));
        await(() -> saver.getMDatabind().rvFile.getAdapter().getItemCount() == 2);
    }
}
