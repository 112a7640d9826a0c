/*
 * Exercises the camera facade end to end under Robolectric. Fake back and front cameras are
 * registered, and the facade is initialised on a live activity and bound to a preview container.
 * The container's surface sizes are reported before resume. A record-state listener collects start
 * and pause events and the latest RecordInfo. A toggle, 600 ms of main-looper time and a pause
 * must then leave exactly one clip whose file exists and whose total duration is positive.
 */
package com.selterel.moblle.camera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.bean.RecordInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import dorsazo.status.video.maker.CameraDevice;

/** The camera facade connects the camera, records a clip into a file and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class CameraProImplTest {

    @Test
    public void connectsAndRecordsAClip() {
        // The fake cameras are registered before the activity or the facade is created.
        CameraDevice.addBackAndFrontCameras();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        CameraProImpl camera = new CameraProImpl();
        camera.init(activity);
        camera.getBasicApi().bindPreview(container);
        // the window reports the preview surface's size, as a device does
        CameraDevice.reportSurfaces(container);
        camera.getBasicApi().onResume();
        // Runs the main-thread work queued by binding and resuming, so the preview is set up
        // before recording is toggled.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener publish the latest info, because an
        // inner class can only capture effectively final locals.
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
        // Advances the main looper's clock by 600 ms, so recording runs and reports time updates
        // before it is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.getRecordApi().pauseRecording();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("started"));
        // The slot stays null if no time update arrived, so this checks both that updates were
        // sent and that they already carry a clip.
        assertTrue(last[0] != null && !last[0].getClips().isEmpty());
        assertTrue(new File(last[0].getLastClip().path).exists());
        assertFalse(last[0].getTotalDuration() <= 0);
        // One toggle followed by one pause gives a single recorded segment, so the clip list holds
        // exactly one entry.
        assertEquals(1, last[0].getClips().size());
    }
}
