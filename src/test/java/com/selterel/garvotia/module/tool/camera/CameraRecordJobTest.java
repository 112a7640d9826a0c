package com.selterel.garvotia.module.tool.camera;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.camera.IVidCameraService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.CameraPresentImpl;
import com.selterel.garvotia.module.tool.music.adapter.TopMusicAdapter;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The camera module service opens the record screen; a clip recorded with the record button on the
 * camera engine stand-in is handed to the editor service when Complete is pressed; the delete button
 * drops the last clip on its second tap; the track used in the music dialog (music button) becomes the
 * camera's music, and its delete (after a confirm) takes it off again; the lens, speed and beauty chosen
 * on the screen reach the camera and the clip; back with a clip asks first, then leaves.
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

    private Fragment openRecordScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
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
        ViewGroup preview = fragment.getView().findViewById(R.id.cameraview);
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (!(preview.getChildAt(i) instanceof SurfaceView)) continue;
            SurfaceView view = (SurfaceView) preview.getChildAt(i);
            ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
            Surface surface = new Surface(new SurfaceTexture(i));
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
            }
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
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
