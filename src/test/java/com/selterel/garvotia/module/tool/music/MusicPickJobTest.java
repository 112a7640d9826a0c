/*
 * Tests the music select service against the local AppServer and its shipped data files. The
 * dialog tests open showMusicSelectionDialog on a new FragmentActivity and wait for its four
 * server rows. They click a row's use or trim button and collect the four-argument callback into
 * pick, comparing downloaded bytes with the shipped file. The template tests chain
 * getTemplateAudioInfoById, downloadMusic and downloadLrc through callbacks written into
 * one-element arrays and polled with await, then check isDownload and getMediaItemById. The
 * user-music test deletes its file, lyrics and database row so that later runs download them
 * again.
 */
package com.selterel.garvotia.module.tool.music;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.music.MusicDownloadListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.music.adapter.TopMusicAdapter;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;

import java.io.File;
import java.nio.file.Files;

import dorsazo.status.video.maker.DownloadServiceBinding;

import localserver.AppServer;
import localserver.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The music select service's dialog (as the camera opens it) lists the recommended tracks of the
 * server replacement; "use" on a track downloads it with its lyrics and hands the downloaded file
 * back to the caller; its trim dialog downloads the track and hands it back with the chosen range. A
 * template's music (as the preview wheel gets it through the same service): the track's audio info
 * from the server, the track and its lyrics downloaded, then looked up by id.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickJobTest {

    /**
     * A new server per test, so takeRequest sees only this test's requests.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // what the tools framework does when the app starts: opens the app database
        ProjectContext.init();
        // Connects the download service before any test starts a download.
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void usesAnOnlineTrackAndHandsBackTheDownloadedFile() throws Exception {
        // Item, start, end and lyrics path, in the order the dialog's four-argument callback fills
        // them.
        Object[] pick = new Object[4];
        RecyclerView list = openDialog(pick);
        // The rows come from this recommend request; taking it shows the list was filled by the
        // server.
        assertNotNull(server.takeRequest("api/rest/support/sp/audioinforecommendlistbymodelcode", 1000));
        // Row 0 is Summer Love; its use button downloads the track and its lyrics before the
        // callback fires.
        holder(list, 0).postView.performClick();
        await(() -> pick[0] != null);

        MediaItem track = (MediaItem) pick[0];
        assertEquals("Summer Love", track.title);
        File shipped = new File(DataStore.findDataDir(), "files/summer_love.wav");
        // A byte-for-byte match shows the file arrived complete.
        assertArrayEquals(Files.readAllBytes(shipped.toPath()), Files.readAllBytes(new File(track.path).toPath()));
        assertEquals(0, pick[1]);
        // Without trimming, the range is 0 to 30000, the caller's maximum length.
        assertEquals(30000, pick[2]);
        assertTrue(new File((String) pick[3]).getName().endsWith(".lrc"));
        assertTrue(new File((String) pick[3]).exists());
    }

    @Test
    public void trimsAnOnlineTrackBeforeHandingItBack() throws Exception {
        Object[] pick = new Object[4];
        RecyclerView list = openDialog(pick);
        // the device's player knows the track it plays from the server
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.data().host() + "/files/festival_drums.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Row 3 is Festival Drums; its 60000 ms media info was registered above before this click,
        // so the trim dialog's player gets a length for the URL.
        holder(list, 3).trimButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives on the activity field set by openDialog and is added with the tag
        // "trim".
        DialogFragment trim = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("trim");
        DownloadTextView confirm = trim.getView().findViewById(R.id.dtv_next);
        // the trim dialog downloads the track first; then its button confirms the range
        await(() -> confirm.getMode() == DownloadTextView.Mode.NEXT);
        confirm.performClick();
        await(() -> pick[0] != null);

        MediaItem track = (MediaItem) pick[0];
        assertEquals("Festival Drums", track.title);
        assertTrue(new File(track.path).isFile());
        // the 60 s track is cut to the longest range the caller allows
        assertEquals(0, pick[1]);
        assertEquals(30000, pick[2]);
    }

    @Test
    public void templateMusicIsDownloadedWithItsLyricsAndFoundById() throws Exception {
        // getMediaItemById takes a context, so a plain activity is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMusicSelectService2 service = ModuleServiceMgr.getService(IMusicSelectService2.class);
        // Before downloading, type 2 id 30003 must not already count as downloaded; this catches a
        // copy left by another test.
        assertFalse(service.isDownload(2, 30003));

        AudioInfo info = downloadTemplateMusic(service, 2, 30003);
        String[] result = new String[1];
        // The lyrics are fetched separately with the audio info the helper returned.
        service.downloadLrc(info, listener(result));
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);

        assertTrue(service.isDownload(2, 30003));
        // Found by type and id only after both downloads, with the path and lyrics path filled in.
        TopMediaItem item = (TopMediaItem) service.getMediaItemById(activity, 2, 30003);
        assertEquals("Love Letter", item.title);
        File shipped = new File(DataStore.findDataDir(), "files/love_letter.wav");
        assertArrayEquals(Files.readAllBytes(shipped.toPath()), Files.readAllBytes(new File(item.path).toPath()));
        assertTrue(new File(item.lrcPath).exists());
    }

    @Test
    public void templateUserMusicIsDownloadedWithItsLyrics() throws Exception {
        IMusicSelectService2 service = ModuleServiceMgr.getService(IMusicSelectService2.class);
        // a template's music of type 1 (a user's track): no top-music row takes its lyrics
        downloadTemplateMusic(service, 1, 30001);
        // The type-1 track also counts as downloaded once downloadMusic succeeds.
        assertTrue(service.isDownload(1, 30001));

        // the track leaves with the test: later tests download it from the server as a new install does
        String dir = AppConstants.STORAGE_ROOT_DIR + AppConstants.MUSIC_SUB_DIR;
        // The local path is read from the row for 30001, so the file is deleted before deleteByKey
        // removes that row; reversing the order would lose the path.
        new File(DbManager.getTrashManager().load(30001L).getLocalPath()).delete();
        // The lyrics file is named by id under the music folder.
        new File(dir + "30001.lrc").delete();
        DbManager.getTrashManager().deleteByKey(30001L);
    }

    /** A template's music as the template editor asks for it by id, then downloaded with its lyrics; the download succeeds. */
    private static AudioInfo downloadTemplateMusic(IMusicSelectService2 service, int type, int id) throws Exception {
        // Callbacks write into one-element arrays, which anonymous classes and lambdas may change,
        // and await polls them until they are set.
        AudioInfo[] info = new AudioInfo[1];
        // Only onSuccess is overridden, so a failed request never sets info[0].
        service.getTemplateAudioInfoById(type, id, new RetrofitCallback<AudioInfo>() {
            @Override
            public void onSuccess(AudioInfo data) {
                info[0] = data;
            }
        });
        await(() -> info[0] != null);
        String[] result = new String[1];
        service.downloadMusic(info[0], true, listener(result));
        await(() -> result[0] != null);
        // The result is "ok" or "failed: " plus the reason, so a failure shows its reason in the
        // assertion message.
        assertEquals("ok", result[0]);
        return info[0];
    }

    /**
     * Records only the outcome; percent updates are ignored, and a later outcome overwrites an
     * earlier one.
     */
    private static MusicDownloadListener listener(String[] result) {
        return new MusicDownloadListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String reason) {
                result[0] = "failed: " + reason;
            }

            @Override
            public void onPercent(long percent) {
            }
        };
    }

    /**
     * Set by openDialog and read by the trim test to find the trim fragment, so openDialog must
     * run first.
     */
    private FragmentActivity activity;

    private RecyclerView openDialog(Object[] pick) throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 30000 is the longest range the caller allows, which is why both dialog tests expect an
        // end of 30000.
        DialogFragment dialog = ModuleServiceMgr.getService(IMusicSelectService2.class).showMusicSelectionDialog(
                activity.getSupportFragmentManager(), EditorType.NormalCamera, "camera", 3000, 30000, true, null,
                new MusicDialogSelectionListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem) {
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath) {
                        pick[0] = mediaItem;
                        pick[1] = start;
                        pick[2] = end;
                        pick[3] = lrcPath;
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onSelectionClear() {
                    }
                });
        // Runs the dialog's fragment transaction so getView is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // Four recommended rows come from the server; the tests use positions 0 and 3.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Without layout no holders are bound, and holder would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TopMusicAdapter.TopMusicHolder holder(RecyclerView list, int position) {
        // Returns null for a position that is not laid out; the cast holds for rows bound by
        // TopMusicAdapter.
        return (TopMusicAdapter.TopMusicHolder) list.findViewHolderForAdapterPosition(position);
    }
}
