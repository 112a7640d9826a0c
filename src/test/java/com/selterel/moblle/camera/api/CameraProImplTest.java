package com.selterel.moblle.camera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.bean.RecordInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The camera facade connects the camera, records a clip into a file and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class CameraProImplTest {

    @Test
    public void connectsAndRecordsAClip() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        CameraProImpl camera = new CameraProImpl();
        camera.init(activity);
        camera.getBasicApi().bindPreview(container);
        // the window reports the preview surface's size, as a device does
        for (int i = 0; i < container.getChildCount(); i++) {
            SurfaceView view = (SurfaceView) container.getChildAt(i);
            SurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
            Surface surface = new Surface(new SurfaceTexture(i));
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
            }
        }
        camera.getBasicApi().onResume();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new ArrayList<>();
        RecordInfo[] last = new RecordInfo[1];
        camera.getRecordApi().getListeners().add(new RecordApi.RecordStateListener() {
            @Override public void onEffectSet() { }
            @Override public void onRecordResumed() { events.add("resumed"); }
            @Override public void onRecordStarted() { events.add("started"); }
            @Override public void onToggleRecord() { }
            @Override public void onRecordPaused() { events.add("paused"); }
            @Override public void onRecordTimeUpdate(RecordInfo info) { last[0] = info; }
            @Override public void onRecordStopped() { events.add("stopped"); }
        });

        camera.getRecordApi().toggleRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.getRecordApi().pauseRecording();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("started"));
        assertTrue(last[0] != null && !last[0].getClips().isEmpty());
        assertTrue(new File(last[0].getLastClip().path).exists());
        assertFalse(last[0].getTotalDuration() <= 0);
        assertEquals(1, last[0].getClips().size());
    }
}
