package com.selterel.garvotia.module.tool.music;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;

import java.io.File;
import java.nio.file.Files;

import localserver.AppServer;
import localserver.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * An editor asks the music select service for the music library: the library lists the device's
 * songs (media store); tapping a song selects it and "use" hands it back to the editor with the
 * trim range, cut to the editor's maximum length.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryPickTest {

    /** The device's media store, holding one song. */
    public static class DeviceMedia extends ContentProvider {
        static String songPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Audio.AudioColumns._ID: row[i] = 7; break;
                        case MediaStore.Audio.AudioColumns.TITLE: row[i] = "Morning Walk"; break;
                        case MediaStore.Audio.AudioColumns.DATA: row[i] = songPath; break;
                        case MediaStore.Audio.AudioColumns.DATE_MODIFIED: row[i] = 1700000000L; break;
                        case MediaStore.Audio.AudioColumns.DURATION: row[i] = 40000L; break;
                        case MediaStore.Audio.AudioColumns.ARTIST: row[i] = "Local Band"; break;
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        ProjectContext.init();
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Morning Walk.wav");
        Files.copy(new File(DataStore.findDataDir(), "files/night_drive.wav").toPath(), song.toPath());
        DeviceMedia.songPath = song.getPath();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // the device's player knows the song
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(40000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksADeviceSongForTheEditor() throws Exception {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[] pick = new Object[3];
        ModuleServiceMgr.getService(IMusicSelectService2.class).startTopMusicSelectActivity(editor, true,
                EditorType.Template, "test", 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath) {
                        pick[0] = mediaItem;
                        pick[1] = start;
                        pick[2] = end;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem) {
                        pick[0] = mediaItem;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TopMusicSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        TopMusicSelectActivity library = Robolectric.buildActivity(TopMusicSelectActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = library.findViewById(R.id.rv_local_music_list);
        // the header row, the device's song and the footer row
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.post_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(library.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceMedia.songPath, ((MediaItem) pick[0]).path);
        assertEquals(0, pick[1]);
        assertEquals(30000, pick[2]);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
