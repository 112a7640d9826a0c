package com.selterel.garvotia.module.tool.camera;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.eventbus_editor.OnUploadEvent;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.camera.IVidCameraService;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.CameraPresentImpl;
import com.selterel.garvotia.module.tool.music.adapter.TopMusicAdapter;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.focus.FocusApi;

import java.io.File;

import dorsazo.status.video.maker.DownloadServiceBinding;

import localserver.AppServer;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import dorsazo.status.video.maker.CameraDevice;

/**
 * The camera module service opens the record screen; a clip recorded with the record button on the
 * camera engine stand-in is handed to the editor service when Complete is pressed; the delete button
 * drops the last clip on its second tap; the track used in the music dialog (music button) becomes the
 * camera's music, and its delete (after a confirm) takes it off again; the lens, speed and beauty chosen
 * on the screen reach the camera and the clip; back with a clip asks first, then leaves; a filter and a
 * face sticker picked in their panels (lists from the server) are downloaded and put on the camera; a
 * countdown delays the recording; a tap focuses the camera and a pinch zooms it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordJobTest {

    private final List<Object[]> editorCalls = new ArrayList<>();

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // what the tools framework does when the app starts: opens the app database
        ProjectContext.init();
    }

    @After
    public void tearDown() {
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        server.stop();
    }

    @Test
    public void recordsAClipAndHandsItToTheEditor() {
        Fragment fragment = openRecordScreen();
        record(fragment, 4000);
        complete(fragment);

        assertEquals(1, editorCalls.size());
        RecordOutParams out = (RecordOutParams) editorCalls.get(0)[3];
        assertEquals(1, out.mRecordClips.size());
        RecordClip clip = out.mRecordClips.get(0);
        assertTrue(new File(clip.path).exists());
        assertTrue(clip.getDuration() >= 3000);
    }

    @Test
    public void aClipWithAStickerWhoseTemplateIsGoneStillReachesTheEditor() {
        Fragment fragment = openRecordScreen();
        record(fragment, 4000);
        // a face sticker on the clip whose template is no longer in the template tables
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        present.cameraPro.getRecordApi().getClipSet().getLastClip().faceStickers
                .add(new CameraStickerObject(null, 0x1100000000000999L, null, false));
        complete(fragment);

        assertEquals(1, editorCalls.size());
        // the editor's upload, as the editor bus delivers it, reports the clip's materials
        ((CameraRecordBaseFragment) fragment).eventBusUpload(OnUploadEvent.newInstance());
    }

    @Test
    public void deleteTakesTwoTapsAndDropsTheLastClip() {
        Fragment fragment = openRecordScreen();
        record(fragment, 4000);
        record(fragment, 2000);
        View delete = fragment.getView().findViewById(R.id.ll_delete);
        // the first tap only arms the delete, the second drops the last clip
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        complete(fragment);

        assertEquals(1, editorCalls.size());
        RecordOutParams out = (RecordOutParams) editorCalls.get(0)[3];
        assertEquals(1, out.mRecordClips.size());
        assertTrue(out.mRecordClips.get(0).getDuration() >= 3000);
    }

    @Test
    public void theMusicUsedInTheMusicDialogBecomesTheCamerasMusic() throws Exception {
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
        Fragment fragment = openRecordScreen();
        fragment.getView().findViewById(R.id.ll_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Music Recommend");
        RecyclerView list = dialog.getView().findViewById(com.selterel.garvotia.module.tool.music.R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((TopMusicAdapter.TopMusicHolder) list.findViewHolderForAdapterPosition(1)).postView.performClick();

        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        await(() -> present.cameraPro.getMusicApi().getMediaItem() != null);
        MediaItem music = present.cameraPro.getMusicApi().getMediaItem();
        assertEquals("Night Drive", music.title);
        assertTrue(new File(music.path).isFile());

        // the trim panel's delete asks first; its confirm takes the music off the camera
        fragment.getView().findViewById(R.id.iv_music_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(present.cameraPro.getMusicApi().getMediaItem());
        Fragment ask = null;
        for (Fragment f : fragment.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof VidAlertDialog) ask = f;
        }
        ask.getView().findViewById(com.dordeno.vivashow.base.R.id.tv_right_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, present.cameraPro.getMusicApi().getMediaItem());
    }

    @Test
    public void theLensAndSpeedChosenOnTheScreenAreRecordedWithTheClip() {
        Fragment fragment = openRecordScreen();
        fragment.getView().findViewById(R.id.ll_swap_camera).performClick();
        fragment.getView().findViewById(R.id.ll_speed).performClick();
        fragment.getView().findViewById(R.id.tv_speed_slow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        record(fragment, 4000);
        complete(fragment);

        // the screen opens on the front camera (id 1); after the swap the clip comes from the back one (id 0)
        RecordClip clip = ((RecordOutParams) editorCalls.get(0)[3]).mRecordClips.get(0);
        assertEquals(0, clip.cameraId);
        assertEquals(2.0f, clip.speed, 0f);
    }

    @Test
    public void aBeautyLevelReachesTheCamera() {
        Fragment fragment = openRecordScreen();
        fragment.getView().findViewById(R.id.ll_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View pager = ((CameraRecordBaseFragment.CameraPreviewView) ((CameraRecordBaseFragment) fragment).iCameraPreviewView).beautyView.viewPager;
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        pager.findViewById(R.id.rl_beauty_main_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        assertEquals(75, present.cameraPro.getBeautyApi().getWhite());
        assertEquals(100, present.cameraPro.getBeautyApi().getSoftSkin());
    }

    @Test
    public void backWithAClipAsksFirstAndLeavesOnConfirm() {
        Fragment fragment = openRecordScreen();
        record(fragment, 2000);
        fragment.getView().findViewById(R.id.ll_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getActivity().isFinishing());

        Fragment dialog = null;
        for (Fragment f : fragment.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof VidAlertDialog) dialog = f;
        }
        assertNotNull(dialog);
        dialog.getView().findViewById(com.dordeno.vivashow.base.R.id.tv_left_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(fragment.getActivity() == null || fragment.getActivity().isFinishing());
    }

    @Test
    public void aThreeSecondCountdownRecordsOnlyOnceItHasRunOut() throws Exception {
        Fragment fragment = openRecordScreen();
        fragment.getView().findViewById(R.id.ll_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        fragment.getView().findViewById(R.id.tv_countdown_3).performClick();
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        CameraRecordBaseFragment.CameraPreviewView screen =
                (CameraRecordBaseFragment.CameraPreviewView) ((CameraRecordBaseFragment) fragment).iCameraPreviewView;
        // frames follow the clock (Robolectric otherwise ends an animator, here the countdown, on its first frame)
        ShadowChoreographer.setPaused(true);
        screen.recordButton.listener.onStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ICameraMgr.RecordState.None, present.cameraPro.getRecordApi().getRecordState());

        // once it has run out the recording starts (as soon as the engine reports it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> present.cameraPro.getRecordApi().getRecordState() == ICameraMgr.RecordState.Ing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        screen.recordButton.listener.onRecordStop(true);
        await(() -> present.cameraPro.getRecordApi().getRecordState() == ICameraMgr.RecordState.Pausing);
        complete(fragment);
        await(() -> !editorCalls.isEmpty());

        // the clip holds the 3.5 s recorded after the countdown, not the countdown itself
        RecordClip clip = ((RecordOutParams) editorCalls.get(0)[3]).mRecordClips.get(0);
        assertTrue(clip.getDuration() < 4000);
    }

    @Test
    public void aTapFocusesTheCameraWhereItTouchedAndAPinchZoomsIn() {
        Fragment fragment = openRecordScreen();
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        Camera.Parameters parameters = ((FocusApi) present.cameraPro.getFocusApi()).camera.getParameters();
        shadowOf(parameters).setMaxNumFocusAreas(1);
        parameters.set("max-zoom", "60");
        View touch = fragment.getView().findViewById(R.id.ctv);
        int w = touch.getWidth();
        int h = touch.getHeight();

        // a tap in the upper left quarter: the focus area lies in the upper left of the sensor frame
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4f, h / 4f, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w / 4f, h / 4f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Rect area = parameters.getFocusAreas().get(0).rect;
        assertTrue(area.centerX() < 0 && area.centerY() < 0);
        assertTrue(shadowOf(((FocusApi) present.cameraPro.getFocusApi()).camera).hasRequestedAutoFocus());

        // two fingers spread by half the view's width: zoom 40 of 100, 24 of the camera's 60 steps
        pinch(touch, w / 4f, w * 3 / 4f);
        assertEquals(24, parameters.getZoom());
    }

    @Test
    public void aFilterPickedInTheFilterPanelIsDownloadedAndReachesTheCamera() throws Exception {
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
        Fragment fragment = openRecordScreen();
        CameraRecordBaseFragment.CameraPreviewView screen =
                (CameraRecordBaseFragment.CameraPreviewView) ((CameraRecordBaseFragment) fragment).iCameraPreviewView;
        // the camera's filters come from the server (the template groups of the vid_filter model)
        await(() -> screen.filterAdapter.getItemCount() == 3);
        fragment.getView().findViewById(R.id.ll_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_filter);
        VidTemplate mono = screen.filterAdapter.getData().get(2);
        assertEquals("Mono", mono.getTitle());

        // the first tap downloads the filter, the next one puts it on the camera
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        tap(list, 2);
        await(() -> present.filterPresenter.getShownTemplates().contains(mono));
        tap(list, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        VidTemplate onCamera = present.cameraPro.getFilterApi().getTemplate();
        assertEquals("Mono", onCamera.getTitle());
        assertTrue(new File(onCamera.getFilePath()).isFile());
    }

    @Test
    public void aFaceStickerPickedInTheStickerPanelIsDownloadedAndPutOnTheCamera() throws Exception {
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
        Fragment fragment = openRecordScreen();
        fragment.getView().findViewById(R.id.ll_face_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the panel's pages are the server's groups of the capture_sticker model, each a grid of its stickers
        ViewPager pager = fragment.getView().findViewById(R.id.stickerViewPagerMain);
        // (the panel adds its own "new" tab as the second page)
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        RecyclerView[] grid = new RecyclerView[1];
        await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 800);
            grid[0] = pager.findViewById(R.id.rv_sticker);
            return grid[0] != null && grid[0].getAdapter().getItemCount() == 2;
        });

        // one tap downloads the sticker and puts it on the camera
        tap(grid[0], 1);
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordBaseFragment) fragment).present;
        await(() -> present.cameraPro.getStickerApi().getCurrentSticker() != null);
        assertEquals(0x1100000000000102L, present.cameraPro.getStickerApi().getCurrentSticker().getSticker().getId());
        assertTrue(new File(present.cameraPro.getStickerApi().getCurrentSticker().getSticker().getPath()).isFile());
    }

    private Fragment openRecordScreen() {
        CameraDevice.addBackAndFrontCameras();
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        ModuleServiceMgr.getInstance().addService(IEditorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IEditorService.class},
                        (proxy, method, args) -> {
                            if ("openNormalEditorForCamera".equals(method.getName())) editorCalls.add(args);
                            return null;
                        }));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Fragment fragment = ModuleServiceMgr.getService(IVidCameraService.class).cameraFragment(activity, "test");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the window reports the preview surfaces, as a device does, then the page resumes
        CameraDevice.reportSurfaces(fragment.getView().findViewById(R.id.cameraview));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Lays the list out on a screen-wide row and taps the item at position. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Two fingers down at the middle, moved apart from gap `from` to gap `to`, then lifted. */
    private static void pinch(View view, float from, float to) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 1, cx, cy, from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 2, cx, cy, to));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_UP, 1, cx, cy, to));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent twoFingers(int action, int count, float cx, float cy, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -gap / 2 : gap / 2);
            coords[i].y = cy;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Presses the record button, records for ms, and presses it again (pause). */
    private static void record(Fragment fragment, long ms) {
        CameraRecordBaseFragment.CameraPreviewView screen =
                (CameraRecordBaseFragment.CameraPreviewView) ((CameraRecordBaseFragment) fragment).iCameraPreviewView;
        screen.recordButton.listener.onStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        screen.recordButton.listener.onRecordStop(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void complete(Fragment fragment) {
        View complete = fragment.getView().findViewById(R.id.ll_complete);
        assertNotNull(complete);
        complete.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
