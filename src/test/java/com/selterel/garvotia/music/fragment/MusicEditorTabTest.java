/*
 * Follows background music from the editor's music tab into the project. The tab's select row must
 * start TopMusicSelectActivity for a result, and the test then builds that activity from the same
 * intent. In the library, it selects the song prepared by DeviceMediaStore and presses the song's
 * use button. It hands the library's result code and intent back to the editor by hand, since
 * Robolectric does not pass results between activities by itself. Finally, it checks the song's
 * path in the editor engine's music and in the storyboard's effect, and the title shown on the
 * tab.
 */
package com.selterel.garvotia.music.fragment;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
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


import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The normal editor's music tab (camera clip -> editor -> music button): its select row opens the
 * music library; the song picked there becomes the project's background music and the tab shows
 * its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicEditorTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    /**
     * Path of the song placed on the device in setUp, compared with both music paths at the end.
     */
    private String song;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        song = DeviceMediaStore.setUpOneSong();
    }

    @After
    public void tearDown() {
        server.stop();
        // The project created by the editor is deleted and the manager released after every test.
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    @Test
    public void songPickedInTheLibraryBecomesTheProjectsMusic() throws Exception {
        EditorActivity editor = RecordedClip.openInNormalEditor(app, false);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_music).performClick();
        editor.findViewById(R.id.layout_music_select).performClick();
        // Idling runs the work the clicks posted, so the start of the library activity has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TopMusicSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        // the library: tap the device's song, then its "use" button
        TopMusicSelectActivity library = Robolectric.buildActivity(TopMusicSelectActivity.class, started.intent).setup().get();
        RecyclerView list = library.findViewById(com.selterel.garvotia.module.tool.music.R.id.rv_local_music_list);
        // Waits until the list shows three rows; the test's song is the row at position 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        // Tapping the row's root selects the song.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selterel.garvotia.module.tool.music.R.id.rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again so that the row, rebound after the selection, is measured
        // before its use button is pressed.
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.selterel.garvotia.module.tool.music.R.id.post_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The library's result is delivered to the editor as the answer to the intent the editor
        // started.
        shadowOf(editor).receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the song is the project's background music (the editor's engine and the storyboard's music effect); the tab names it
        Fragment normalEditor = editor.getSupportFragmentManager().findFragmentByTag("editor");
        // The editor fragment is found by its "editor" tag; its ViewModel gives the engine whose
        // music API reports the chosen file.
        MusicBean music = new ViewModelProvider(normalEditor).get(ViewModelNormalEditor.class).getEngine().getMusicApi().getMusic();
        assertEquals(song, music.getFilePath());
        // The effect at index 0 of type 1 on the storyboard's data clip is the one the test treats
        // as the background music; its source property holds the song's path.
        QEffect bgm = ProjectHelper.getEffectAt(ProjectManager.getInstance().getCurrentStoryboard().getDataClip(), 1, 0);
        assertEquals(song, ((QMediaSource) bgm.getProperty(ProjectHelper.PROP_EFFECT_SOURCE)).getSource());
        // "Morning Walk" is the title of the song prepared in setUp, shown on the tab once the
        // result is handled.
        assertEquals("Morning Walk", ((TextView) editor.findViewById(R.id.music_title)).getText().toString());
    }

    /**
     * A RecyclerView binds no rows until it has a size, so the list is measured and laid out at
     * 1080 by 1920 before its view holders are read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

}
