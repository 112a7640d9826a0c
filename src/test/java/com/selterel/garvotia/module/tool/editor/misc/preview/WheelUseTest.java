/*
 * Follows a template from the wheel to a finished video, all against the local app server. Tapping
 * Use reports the action, downloads and unpacks the template, and starts its gallery. Pausing the
 * wheel sends the exposure report. Picking both photos opens the editor on a two-clip storyboard
 * with the template's song, and exporting it shows the made-video page and adds a database row.
 * Photos and SlowPhotos stand in for the device media store. SlowPhotos blocks its rows on a latch
 * so the gallery can be left while it is still loading. The public static helpers are used by
 * other tests to run the same path.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.base.PermissionConstants;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.home.viewmodel.TemplateListViewModel;
import com.garvotia.mast.studio.UltimateActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorExportSetup;
import com.selterel.vivashow.GalleryTemplateActivity;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.DeviceMediaStore;
import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.HomeScreens;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * A template list's template in the wheel: its "Use" is reported, downloads the template and opens the template's gallery;
 * leaving the wheel reports the templates it showed. From the home, the photos picked in that gallery and the
 * template's music make the template editor's project, whose export is kept as a made video; leaving that gallery
 * before its pictures are listed leaves the app running.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelUseTest {
    /**
     * Starts the home screen for the tests that begin there.
     */
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    /**
     * Set by useFirstHomeTemplate. The Back test reads it later to check that the home is still
     * alive.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // the made-video database of this test's app, not an earlier test's
        BaseDbManager.closeDatabase();
        server = AppServer.startForApp();
        // the app database, as the start's tools framework opens it
        ProjectContext.init();
        // Without the bound download service, Use could not fetch the template package or its
        // song.
        DownloadServiceBinding.bind(app);
        // With these permissions already granted, the gallery lists photos instead of asking for
        // access.
        shadowOf(app).grantPermissions(PermissionConstants.TEMPLATE_PERMISSIONS);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Closed again so the next test's setUp starts without an open handle to this database.
        BaseDbManager.closeDatabase();
    }

    @Test
    public void useReportsTheActionDownloadsTheTemplateAndOpensItsGallery() throws Exception {
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000001");
        template.setTemplateCode("0x0600000000000001");
        template.setTitle("Birthday Glow");
        // The package is served by the local server, so the download and unzip steps run for real.
        template.setDownurl(server.url() + "files/templates/0x0600000000000001.zip");
        List<VidTemplate> list = new ArrayList<>();
        list.add(template);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The "1" passed here is the customId the exposure check below looks for.
        ModuleServiceMgr.getService(IEditorService.class).startTemplateWheel(home, list, 0, "1", "hot", "template_list", false);
        // The controller is kept so the wheel can be paused later to send its exposure report.
        ActivityController<TemplateWheelActivity> controller =
                Robolectric.buildActivity(TemplateWheelActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TemplateWheelActivity wheel = controller.get();
        Await.await(() -> wheel.viewPager.findViewWithTag(0) != null);
        wheel.viewPager.findViewWithTag(0).findViewById(R.id.tv_use_template).performClick();

        // the use is reported to the recommendation server (the wheel came from a template list)
        ApiRequest action = server.takeRequest("/api/rest/rs/action/report", 5000);
        assertEquals("use", action.param("actionType", ""));
        assertEquals("0x0600000000000001", action.param("rmdId", ""));
        // the template's package is downloaded, then its gallery opens
        for (int i = 0; i < 1500 && shadowOf(wheel).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Intent gallery = shadowOf(wheel).getNextStartedActivity();
        assertEquals(GalleryTemplateActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the template as a parcelable extra keyed by the VidTemplate class
        // name.
        VidTemplate used = gallery.getParcelableExtra(VidTemplate.class.getName());
        assertEquals("0x0600000000000001", used.getTtid());
        // The package has been unpacked into a folder named after the ttid, and it holds the .xyt
        // file of that ttid.
        assertTrue(new File(AppConstants.APP_DATA_PATH + AppConstants.TEMPLATE_DOWNLOAD_DIR + "0x0600000000000001",
                "0x0600000000000001.xyt").isFile());

        // leaving the wheel reports the exposure: the template at its place in the list's category
        controller.pause();
        ApiRequest expose = server.takeRequest("/api/rest/rs/exposure/report", 5000);
        JsonElement shown = JsonParser.parseString("{\"itemId\":\"0x0600000000000001\",\"pos\":0}");
        boolean reported = false;
        // exposureData is an array of groups, each with a customId and a dataList. reported
        // becomes true if any group with customId "1" holds an element equal to {itemId, pos 0},
        // which uses JsonElement's value equality.
        for (JsonElement element : expose.params().getAsJsonArray("exposureData")) {
            JsonObject group = element.getAsJsonObject();
            reported |= "1".equals(group.get("customId").getAsString()) && group.getAsJsonArray("dataList").contains(shown);
        }
        // The request body becomes the failure message, so a mismatch shows what was actually
        // reported.
        assertTrue(expose.bodyText(), reported);
    }

    /** The device's media store: two photos. */
    public static class Photos extends DeviceMediaStore {
        /**
         * Ignores the uri, selection and sort, and always returns the same two image rows, 1.png
         * and 2.png in the files dir. MatrixCursor.addRow needs exactly one value per projection
         * column, so the caller's projection must be these ten columns in this order. date_added
         * differs by i, so each row gets its own value.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 2; i++) {
                // columns: _id, _data, media_type, title, bucket_id, bucket_display_name, width, height, date_added, duration
                cursor.addRow(new Object[]{i, new File(getContext().getFilesDir(), i + ".png").getPath(),
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "photo" + i, "1", "Camera", 1080, 1080, 1700000000L + i, 0});
            }
            return cursor;
        }
    }

    /** The device holds two photos in its media store, and its player knows the song's length once it is downloaded. */
    public static void photosAndSong(Application app, String song, String millis) throws Exception {
        // Writes two 64x64 PNGs, with all-zero, black pixels, at the exact paths that Photos
        // reports, so the gallery's thumbnails and the editor's clips load from real files.
        for (int i = 1; i <= 2; i++) {
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(app.getFilesDir(), i + ".png"));
        }
        // Makes Photos answer every query to the media store authority for the rest of the test.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // The duration is registered for the path the song will have once it is downloaded into
        // the music dir. millis is the duration as a string, in milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(AppConstants.STORAGE_ROOT_DIR + AppConstants.MUSIC_SUB_DIR + song,
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    /** From the home's start: its first template in the wheel, Use tapped as a new user does; the wheel has started the template's gallery. */
    private ActivityController<TemplateWheelActivity> useFirstHomeTemplate() throws Exception {
        // the home's template lists as a new process has them: none kept from an earlier test (its server)
        TemplateListViewModel.TemplateCacheHub.getDataHub().clear();
        // a fresh editor service, as a new process has: its 3 s open throttle keeps an earlier test's open time (whose clock restarted)
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        // Kept in the field so the Back test can later check that the home is not finishing.
        home = homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();
        int list = com.dordeno.vivashow.home.R.id.rvTemplateList;
        // Waits until the grid view exists and its adapter holds the server's templates.
        Await.await(() -> home.findViewById(list) != null && ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount() > 0);
        RecyclerView grid = home.findViewById(list);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The grid is laid out first so that position 0 has a view holder to click.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first home template served by the local server must be titled Birthday Glow.
        return useTemplateInWheel(home, "Birthday Glow");
    }

    /** The wheel the screen started shows the template of this title; its Use tapped, the wheel has started the template's gallery. */
    public static ActivityController<TemplateWheelActivity> useTemplateInWheel(Activity from, String title) throws Exception {
        // Builds the wheel from the intent that the given screen last started. That intent is
        // taken off the screen's queue.
        ActivityController<TemplateWheelActivity> wheelScreen = Robolectric.buildActivity(TemplateWheelActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        TemplateWheelActivity wheel = wheelScreen.get();
        Await.await(() -> wheel.template != null && wheel.viewPager.findViewWithTag(0) != null);
        assertEquals(title, wheel.template.getTitle());
        wheel.viewPager.findViewWithTag(0).findViewById(R.id.tv_use_template).performClick();
        // Waits until Use has led to a started activity. peek leaves it for the caller to build
        // the gallery.
        Await.await(() -> shadowOf(wheel).peekNextStartedActivity() != null);
        return wheelScreen;
    }

    /**
     * The gallery the wheel started: both photos are picked; the template editor opens on a project of both photos over the
     * template's song. Hands back the editor's and the gallery's screens.
     */
    public static List<ActivityController<?>> pickBothPhotos(Activity wheel, String song) throws Exception {
        // The gallery is built from the wheel's pending intent, which is the one that Use queued.
        ActivityController<GalleryTemplateActivity> galleryScreen = Robolectric.buildActivity(GalleryTemplateActivity.class, shadowOf(wheel).getNextStartedActivity()).setup();
        Activity gallery = galleryScreen.get();
        RecyclerView photos = gallery.findViewById(droidninja.filepicker.R.id.picker_recycler);
        // The photos load asynchronously. Two items means both Photos rows have been read.
        Await.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping viewHelp after both selections is what makes the gallery start the editor, as
        // the wait below shows.
        gallery.findViewById(droidninja.filepicker.R.id.viewHelp).performClick();

        Await.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        ActivityController<EditorActivity> editorScreen = Robolectric.buildActivity(EditorActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        // The project manager's current storyboard is the project built from the picked photos.
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();
        // Two clips, one for each picked photo.
        assertEquals(2, storyboard.getClipCount());
        // The effect at group 1, index 0 of the data clip is the music. Its source path must end
        // with the song's file name.
        QEffect music = ProjectHelper.getEffectAt(storyboard.getDataClip(), 1, 0);
        assertTrue(((String) ((QMediaSource) music.getProperty(ProjectHelper.PROP_EFFECT_SOURCE)).getSource()).endsWith(song));
        // Editor first, gallery second, the order the test unpacks by index.
        return Arrays.asList(editorScreen, galleryScreen);
    }

    @Test
    public void homeTemplateIsMadeFromPickedPhotosWithItsMusic() throws Exception {
        // the device's player knows the template's song (Night Drive, 45 s) once it is downloaded
        photosAndSong(app, "30002.wav", "45000");
        // Leaves the wheel with the gallery's intent pending, ready for pickBothPhotos.
        ActivityController<TemplateWheelActivity> wheelScreen = useFirstHomeTemplate();
        TemplateWheelActivity wheel = wheelScreen.get();

        List<ActivityController<?>> picked = pickBothPhotos(wheel, "30002.wav");
        ActivityController<?> editorScreen = picked.get(0);
        ActivityController<?> galleryScreen = picked.get(1);
        EditorActivity editor = (EditorActivity) editorScreen.get();

        // the export goes to the made video's page, which keeps it as made; the album lists it
        EditorExportSetup.tapExport(editor);
        // The export finishes asynchronously. The editor then starts the made-video page.
        Await.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent page = shadowOf(editor).getNextStartedActivity();
        // The path of the exported video travels in the UploadTemplateParams extra.
        String video = page.<UploadTemplateParams>getParcelableExtra("upload_template_params").videoPath;
        ActivityController<UltimateActivity> madeScreen = Robolectric.buildActivity(UltimateActivity.class, page).setup();
        // The made-video page's state text is the done string formatted with that path.
        assertEquals(app.getString(com.garvotia.mast.studio.R.string.str_mast_done, video), madeScreen.get().stateText.getText().toString());
        // Exactly one valid made-video row has this path, so the export was stored once.
        assertEquals(1, new TemplateDbManager().getValidEntities().stream().filter(e -> video.equals(e.getVideoPath())).count());
        // the screens close, as the user leaves them
        for (ActivityController<?> screen : Arrays.asList(madeScreen, editorScreen, galleryScreen, wheelScreen)) {
            // Closed from the last screen opened to the first.
            screen.pause().stop().destroy();
        }
    }

    /** A device with many pictures: reading the media store's rows takes until the test lets it go. */
    public static class SlowPhotos extends Photos {
        /**
         * Gate for every row read, with a count of one. Once the test counts it down, it stays
         * open for any later reads in the same process. The fields are static because Robolectric
         * creates the provider instance, so the test reaches its state through the class.
         */
        static final CountDownLatch read = new CountDownLatch(1);
        /**
         * Set on the first moveToNext, so the test knows loading has started.
         */
        static volatile boolean reading;
        /**
         * Becomes true when moveToNext returns false, meaning all rows have been read.
         */
        static volatile boolean listed;
        /**
         * Counts close calls on the wrapped cursor, so the test can check that it is closed
         * exactly once.
         */
        static volatile int closes;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Wraps the two rows from Photos so that every step and every close can be observed
            // and held.
            return new CursorWrapper(super.query(uri, projection, selection, args, sort)) {
                @Override
                public boolean moveToNext() {
                    reading = true;
                    try {
                        // Blocks the reading thread on each step until the latch is released.
                        read.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    boolean more = super.moveToNext();
                    listed = !more;
                    return more;
                }

                @Override
                public void close() {
                    super.close();
                    // Counted after the real close, so a close that throws is not counted.
                    closes++;
                }
            };
        }
    }

    @Test
    public void backFromTheGalleryBeforeItsPicturesAreListedKeepsTheAppRunning() throws Exception {
        // Registered before the home starts, so the gallery's first query already blocks.
        Robolectric.setupContentProvider(SlowPhotos.class, MediaStore.AUTHORITY);
        ActivityController<TemplateWheelActivity> wheelScreen = useFirstHomeTemplate();
        ActivityController<GalleryTemplateActivity> galleryScreen =
                Robolectric.buildActivity(GalleryTemplateActivity.class, shadowOf(wheelScreen.get()).getNextStartedActivity()).setup();
        GalleryTemplateActivity gallery = galleryScreen.get();
        // Fetched from the gallery's own ViewModelStore, so the test reads the music state the
        // gallery holds.
        NewTemplateViewModel model = new ViewModelProvider(gallery).get(NewTemplateViewModel.class);
        // the pictures are being read; the template's music is in (no download goes on after the Back)
        Await.await(() -> SlowPhotos.reading && model.getMusicParamLiveData().getValue() != null);

        // Back while the pictures are still being read; the gallery closes
        gallery.findViewById(droidninja.filepicker.R.id.viewBack).performClick();
        // The gallery finishes while its loader thread is still blocked inside the cursor.
        assertTrue(gallery.isFinishing());
        // The gallery is fully destroyed before the rows are released, so the load finishes for a
        // page that is gone.
        galleryScreen.pause().stop().destroy();

        // the folders reach the gone page (the loader closed their cursor, which stays the loader's); no crash closes the app's screens
        SlowPhotos.read.countDown();
        // Releases the rows and waits until all are read and the main looper is idle, so any
        // result posted to the destroyed gallery has already run.
        Await.await(() -> SlowPhotos.listed && shadowOf(Looper.getMainLooper()).isIdle());
        // One close means the loader closed the cursor it owns, and nothing else closed it again.
        assertEquals(1, SlowPhotos.closes);
        assertFalse(home.isFinishing());
        // Neither the home nor the wheel is finishing, so nothing that ran after the Back closed
        // the app's screens.
        assertFalse(wheelScreen.get().isFinishing());
        wheelScreen.pause().stop().destroy();
    }
}
