/*
 * Drives the gallery screens that IGalleryService opens, over a fake media store whose rows each
 * test adds. putMedia creates a real empty file and a matching row. openFromService starts the
 * home screen, asks the service for a gallery and launches the recorded intent. idle repeatedly
 * advances the main looper and sleeps, so background loading can post its results. Taps on the
 * grid then check which items can be picked, the returned GalleryOutParams, narrowing by folder,
 * and the AI-face path. That path goes through the find-faces screen and reaches a recording proxy
 * for ImAstService.
 */
package com.selterel.vivashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.library.gallery.findface.VidFindFaceActivity;

import dorsazo.status.video.maker.DeviceMediaStore;
import dorsazo.status.video.maker.HomeScreens;

import droidninja.filepicker.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gallery that IGalleryService opens: the device's media, picked and handed on; for an AI-face
 * template the faces of the photo are picked on the find-faces screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * A JUnit rule that supplies the home screen, through homes.start(), that the galleries are
     * opened from.
     */
    @Rule
    public final HomeScreens homes = new HomeScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media store, with the rows a test puts in. */
    public static class MediaProvider extends DeviceMediaStore {
        /**
         * Both fields are static and shared between tests, so setUp clears the rows. lastSelection
         * keeps the latest query's selection for asserts.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static String lastSelection;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection is matched as text: a row is returned if it contains "=" plus the
            // row's media type, or if the row is not a video and the selection has no "=3". For
            // example, a "...=1" selection returns only the type-1 image rows.
            lastSelection = selection;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // columns: _id, _data, media_type, title, bucket_id, bucket_display_name, width, height, date_added, duration
                boolean video = (int) row[2] == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                // MEDIA_TYPE_VIDEO is 3, so a video-only query is the one whose selection contains
                // "=3".
                if (selection.contains("=" + row[2]) || (!video && !selection.contains("=3"))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    private String putMedia(int id, String folder, String name, int type, long duration) throws Exception {
        return putMedia(id, folder, name, type, duration, 1080);
    }

    /**
     * The row fills the columns listed in the provider: the folder's hashCode serves as bucket id,
     * size is used for both width and height, and date_added is 1700000000 plus id, so a higher id
     * is newer.
     */
    private String putMedia(int id, String folder, String name, int type, long duration, int size) throws Exception {
        File dir = new File(app.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The title is the file name without its extension, so name must contain a dot.
        String title = name.substring(0, name.lastIndexOf('.'));
        MediaProvider.rows.add(new Object[]{id, file.getPath(), type, title, folder.hashCode() + "",
                folder, size, size, 1700000000L + id, duration});
        return file.getPath();
    }

    @Before
    public void setUp() {
        MediaProvider.rows.clear();
        // Registers the fake provider under the media store's authority, so gallery queries reach
        // it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Fifty rounds of 600 ms of looper time with a 20 ms real sleep each: about 30 s of simulated
     * time and 1 s of wall time for background work to post back.
     */
    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private Activity openFromService(boolean vvc, int max) {
        return openFromService(vvc, max, IGalleryService.TemplateType.CloudPicture);
    }

    /**
     * The VVC gallery takes request code 7, which the first test expects back in the result; the
     * template gallery takes the given template type.
     */
    private Activity openFromService(boolean vvc, int max, IGalleryService.TemplateType type) {
        MainActivity main = homes.start();
        IGalleryService gallery = ModuleServiceMgr.getService(IGalleryService.class);
        if (vvc) {
            gallery.openVvcGalleryForResult(main, null, new ArrayList<>(), max, null, "cat", "name",
                    "preview_page", 0, 7, "home", true);
        } else {
            gallery.openGalleryForTemplateResult(main, null, null, null, null, max,
                    type, null, 0, "cat", "name", "preview_page", 0);
        }
        // The service only records the start, so the test checks the target class and builds that
        // activity from the recorded intent itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = vvc ? GalleryForVvcActivity.class : GalleryTemplateActivity.class;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /**
     * The grid is measured and laid out at 1080×1920, so its view holders exist before being
     * looked up by position.
     */
    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.picker_recycler);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the grid must have been
        // laid out first.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void vvcGalleryReturnsThePickedMediaOfTheDevice() throws Exception {
        // Rows are added newest first, and the provider returns them in that order, so positions
        // 0, 1 and 2 are b.jpg, a.mp4 and short.mp4.
        String newest = putMedia(2, "Camera", "b.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
        String older = putMedia(1, "Camera", "a.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 12000);
        putMedia(0, "Camera", "short.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 5000);
        Activity activity = openFromService(true, 2);
        RecyclerView grid = grid(activity);
        // The 5 s video is still shown in the grid even though it cannot be picked.
        assertEquals(3, grid.getAdapter().getItemCount());

        // a video under 10 s can't be chosen
        tap(grid, 2);
        // The picked count stays 0, because a video shorter than 10 s is refused.
        assertEquals("0", ((TextView) activity.findViewById(R.id.textViewHelp)).getText().toString());

        tap(grid, 0);
        tap(grid, 1);
        assertEquals("2", ((TextView) activity.findViewById(R.id.textViewHelp)).getText().toString());
        activity.findViewById(R.id.viewHelp).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        GalleryOutParams out = result.getParcelableExtra(GalleryOutParams.class.getName());
        // The files come back in the order they were picked, and isPics is false because the pick
        // includes a video.
        assertEquals(Arrays.asList(newest, older), out.files);
        assertEquals(false, out.isPics);
        assertEquals(7, result.getIntExtra(IGalleryService.REQUEST_CODE_VALUE, 0));
    }

    @Test
    public void pictureGalleryNarrowsToTheFolderChosenInThePopup() throws Exception {
        putMedia(1, "Camera", "a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
        putMedia(2, "Screens", "s.png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
        // pictures smaller than 200 px on both sides are left out
        putMedia(3, "Screens", "icon.png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0, 150);
        Activity activity = openFromService(false, 1);
        // The template gallery asks only for images, so the selection ends in the image type 1.
        assertTrue(MediaProvider.lastSelection.endsWith("=1"));
        RecyclerView grid = grid(activity);
        // icon.png is 150 px on both sides and is left out, leaving a.jpg and s.png.
        assertEquals(2, grid.getAdapter().getItemCount());

        // the folder popup narrows the grid to one folder
        activity.findViewById(R.id.picker_folder).performClick();
        idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv);
        folders.measure(1080, 1920);
        folders.layout(0, 0, 1080, 1920);
        // The popup lists one more entry than the two folders Camera and Screens.
        assertEquals(3, folders.getAdapter().getItemCount());
        // Position 2 is the Screens folder, which holds one photo after icon.png is dropped.
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        grid = grid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Screens", ((TextView) activity.findViewById(R.id.picker_folder)).getText().toString());
    }

    @Test
    public void aiFaceGalleryHandsThePhotoAndItsPickedFacesToTheCloudPage() throws Exception {
        List<Object[]> previews = new ArrayList<>();
        // Any registered ImAstService is removed first, and a proxy takes its place that records
        // the arguments of every openPreviewPage call and returns null for everything.
        ModuleServiceMgr.getInstance().removeService(ImAstService.class);
        ModuleServiceMgr.getInstance().addService(ImAstService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ImAstService.class},
                        (proxy, method, args) -> {
                            if ("openPreviewPage".equals(method.getName())) previews.add(args);
                            return null;
                        }));
        try {
            String photo = putMedia(1, "Camera", "me.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0);
            Activity activity = openFromService(false, 1, IGalleryService.TemplateType.AiFace);
            tap(grid(activity), 0);
            activity.findViewById(R.id.viewHelp).performClick();
            idle();

            // For an AI-face template, confirming opens the find-faces screen for a result instead
            // of going to the preview page at once.
            Intent findFaces = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(VidFindFaceActivity.class.getName(), findFaces.getComponent().getClassName());
            assertEquals(photo, findFaces.getStringExtra(VidFindFaceActivity.FACE_IMAGE_PATH));
            // No preview page has been opened before the faces come back.
            assertTrue(previews.isEmpty());

            // the find-faces screen's answer: one face picked on the photo
            ImageFacePoint face = new ImageFacePoint();
            face.setImagePath(photo);
            face.setCenterX(60);
            // Delivers the find-faces result as if the screen had finished with one face at centre
            // x 60.
            shadowOf(activity).receiveResult(findFaces, Activity.RESULT_OK,
                    new Intent().putExtra(VidFindFaceActivity.FACE_CENTER_POINT_LIST, new ImageFacePoint[]{face}));
            idle();

            assertEquals(1, previews.size());
            // Argument 3 of openPreviewPage carries the gallery output and argument 5 the picked
            // faces.
            GalleryOutParams out = (GalleryOutParams) previews.get(0)[3];
            assertEquals(Arrays.asList(photo), out.files);
            List<?> faces = (List<?>) previews.get(0)[5];
            assertEquals(1, faces.size());
            assertEquals(60, ((ImageFacePoint) faces.get(0)).getCenterX());
            assertTrue(activity.isFinishing());
        } finally {
            // Removes the proxy, so later tests do not find it registered.
            ModuleServiceMgr.getInstance().removeService(ImAstService.class);
        }
    }
}
