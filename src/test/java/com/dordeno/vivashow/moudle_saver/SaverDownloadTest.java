package com.dordeno.vivashow.moudle_saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.dordeno.vivashow.moudle_saver.room.InsFileDatabase;
import com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;
import localserver.ApiRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Instagram saver: a pasted post's media, asked with the stored session, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class SaverDownloadTest {

    /** The device's media store: each inserted item gets a file of its own. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> files = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            files.add(new File(getContext().getCacheDir(), "media/" + rows.size()));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = files.get((int) ContentUris.parseId(uri) - 1);
                file.getParentFile().mkdirs();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        MediaProvider.files.clear();
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPostsMediaIsFetchedWithTheStoredSessionAndSaved() throws Exception {
        SharedPrefsUtil.putString("user_id", "4242");
        SharedPrefsUtil.putString("session_id", "s3ss10n");
        SaverViewModel viewModel = new SaverViewModel();
        viewModel.getLink().set("https://www.instagram.com/p/SaverDemoAlbum/?igsh=shared");

        viewModel.permissionCallback(app);

        ApiRequest request = server.takeRequest("p/SaverDemoAlbum/", 5000);
        assertNotNull(request);
        assertTrue(request.header("Cookie"), request.header("Cookie").contains("ds_user_id=4242; sessionid=s3ss10n"));
        for (int i = 0; i < 300 && viewModel.getFinishedCount().get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, (int) viewModel.getFinishedCount().get());
        assertEquals(2, MediaProvider.rows.size());
        List<String> types = new ArrayList<>();
        File video = null;
        for (int i = 0; i < MediaProvider.rows.size(); i++) {
            types.add(MediaProvider.rows.get(i).getAsString(MediaStore.MediaColumns.MIME_TYPE));
            if (types.get(i).equals("video/mp4")) {
                video = MediaProvider.files.get(i);
            }
        }
        assertTrue(types.toString(), types.contains("image/jpeg") && types.contains("video/mp4"));
        assertEquals(new File("stubs/localserver/data/files/composite.mp4").length(), video.length());
        try (Cursor rows = InsFileDatabase.Companion.getOrCreate().getOpenHelper().getReadableDatabase()
                .query("SELECT url FROM ins_file_path ORDER BY id")) {
            assertEquals(2, rows.getCount());
            List<String> urls = new ArrayList<>();
            while (rows.moveToNext()) {
                urls.add(rows.getString(0));
            }
            assertTrue(urls.toString(), urls.contains(server.url() + "files/composite.mp4"));
        }
    }
}
