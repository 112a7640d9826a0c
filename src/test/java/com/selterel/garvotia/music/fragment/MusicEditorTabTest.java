package com.selterel.garvotia.music.fragment;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelNormalEditor;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;

import dorsazo.status.video.maker.DeviceMediaStore;
import dorsazo.status.video.maker.RecordedClip;

import java.io.File;
import java.nio.file.Files;

import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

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
 * The normal editor's music tab (camera clip -> editor -> music button): its select row opens the
 * music library; the song picked there becomes the project's background music and the tab shows
 * its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicEditorTabTest {

    /** The device's media store, holding one song. */
    public static class OneSong extends DeviceMediaStore {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Audio.AudioColumns._ID: row[i] = 7; break;
                        case MediaStore.Audio.AudioColumns.TITLE: row[i] = "Morning Walk"; break;
                        case MediaStore.Audio.AudioColumns.DATA: row[i] = path; break;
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
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        File song = new File(app.getFilesDir(), "Morning Walk.wav");
        Files.copy(new File(DataStore.findDataDir(), "files/night_drive.wav").toPath(), song.toPath());
        OneSong.path = song.getPath();
        Robolectric.setupContentProvider(OneSong.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(40000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    @Test
    public void songPickedInTheLibraryBecomesTheProjectsMusic() throws Exception {
        EditorActivity editor = RecordedClip.openInNormalEditor(app, false);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_music).performClick();
        editor.findViewById(R.id.layout_music_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TopMusicSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        // the library: tap the device's song, then its "use" button
        TopMusicSelectActivity library = Robolectric.buildActivity(TopMusicSelectActivity.class, started.intent).setup().get();
        RecyclerView list = library.findViewById(com.selterel.garvotia.module.tool.music.R.id.rv_local_music_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selterel.garvotia.module.tool.music.R.id.rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selterel.garvotia.module.tool.music.R.id.post_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the song is the project's background music (the editor's engine and the storyboard's music effect); the tab names it
        Fragment normalEditor = editor.getSupportFragmentManager().findFragmentByTag("editor");
        MusicBean music = new ViewModelProvider(normalEditor).get(ViewModelNormalEditor.class).getEngine().getMusicApi().getMusic();
        assertEquals(OneSong.path, music.getFilePath());
        QEffect bgm = ProjectHelper.getEffectAt(ProjectManager.getInstance().getCurrentStoryboard().getDataClip(), 1, 0);
        assertEquals(OneSong.path, ((QMediaSource) bgm.getProperty(ProjectHelper.PROP_EFFECT_SOURCE)).getSource());
        assertEquals("Morning Walk", ((TextView) editor.findViewById(R.id.music_title)).getText().toString());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

}
