/*
 * Hosts the photo capture fragment in a plain activity with fake back and front cameras, then
 * drives its buttons. openCaptureScreen opens the app database and adds the fragment with a back
 * listener that appends to saved. It then has the preview surfaces reported, so the screen can use
 * the camera. One test shoots, then checks that one non-empty file path came back and the fragment
 * left. The other picks beauty level five and reads the values kept in CameraSettings.
 */
package com.selterel.library.gallery.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.project.common.ProjectContext;
import com.selterel.garvotia.module.tool.camera2.bean.CameraSettings;
import com.selterel.library.gallery.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import dorsazo.status.video.maker.CameraDevice;

/**
 * The photo capture screen takes a picture through the camera API and hands its file back; a beauty
 * level chosen in its panel is kept in the camera settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryCaptureTest {

    /**
     * Holds the paths handed back through the back listener. JUnit makes a new instance for each
     * test, so the list starts empty each time.
     */
    private final List<String> saved = new ArrayList<>();

    @Test
    public void shootSavesAPictureAndHandsItsPathBack() {
        GalleryCaptureFragment fragment = openCaptureScreen();
        FragmentActivity activity = fragment.requireActivity();

        fragment.requireView().findViewById(R.id.iv_camera_shoot_btn).performClick();
        // Advancing the main looper by 200 ms lets the capture finish and the path come back
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(1, saved.size());
        assertTrue(saved.get(0), new File(saved.get(0)).length() > 0);
        // No fragments remain, so the screen removed itself after handing the path back.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aBeautyLevelChosenInThePanelIsKeptForTheCamera() {
        GalleryCaptureFragment fragment = openCaptureScreen();
        // The beauty panel is opened and the looper idled before the level button is clicked.
        fragment.requireView().findViewById(R.id.text_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.requireView().findViewById(R.id.text_level_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A separate CameraSettings, initialised from the same context, must see what the panel
        // kept.
        CameraSettings kept = new CameraSettings();
        kept.init(fragment.requireContext());
        // Level five gives white 75, smooth 100 and slim 75.
        assertEquals(5, kept.getLevel());
        assertEquals(75, kept.getWhite());
        assertEquals(100, kept.getSmooth());
        assertEquals(75, kept.getSlim());
    }

    /** Hosts the capture screen as its host page would and reports the preview surfaces. */
    private GalleryCaptureFragment openCaptureScreen() {
        // what the tools framework does when the app starts: opens the app database (the screen's
        // view model reads its templates there when their fetch fails)
        ProjectContext.init();
        CameraDevice.addBackAndFrontCameras();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GalleryCaptureFragment fragment = new GalleryCaptureFragment();
        // Every path the screen hands back is appended to saved.
        fragment.setBackListener(saved::add);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack("capture").commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        // the window reports the preview surfaces' size, as a device does
        ViewGroup preview = fragment.requireView().findViewById(R.id.fl_camera_preview);
        // Reports the container's preview surfaces, then idles so the work that follows runs
        // before the screen is returned.
        CameraDevice.reportSurfaces(preview);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
