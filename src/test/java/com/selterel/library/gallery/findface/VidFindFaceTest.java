/*
 * Two Robolectric tests open the find-faces screen through its own launch path and check its
 * results. The first hands the overlay view a detection result directly, taps the single face and
 * checks the face point returned in the result intent. The second reads the screen's private
 * engine by reflection and compares what detection returns while the screen is open and after it
 * is destroyed.
 */
package com.selterel.library.gallery.findface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.selterel.library.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jallarix.engine.base.QFaceDTUtils;
import jallarix.utils.QRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The find-faces screen: a face the user picks goes back to the caller as a face point of the photo; the
 * face engine the screen creates is destroyed when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VidFindFaceTest {

    @Test
    public void aPickedFaceIsHandedBackAsAFacePointOfThePhoto() throws Exception {
        File photo = photo();
        VidFindFaceActivity screen = openOn(photo).get();
        // The main looper is drained 25 times with 20 ms sleeps between, about half a second.
        // Anything posted to it after opening runs before the test sets its own detection result.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the face engine's answer for the photo: one face at (40, 20)-(80, 60)
        QFaceDTUtils.QFaceInfo face = new QFaceDTUtils.QFaceInfo();
        face.faceRect = new QRect(40, 20, 80, 60);
        QFaceDTUtils.QFaceDTResult result = new QFaceDTUtils.QFaceDTResult();
        result.faceCount = 1;
        result.faceinfo = new QFaceDTUtils.QFaceInfo[]{face};
        FindFaceOperatorView faces = screen.findViewById(R.id.findFaceRect);
        // The result is given against the 200x100 photo, and the 400x200 layout below draws it at
        // twice that size.
        faces.setFaceDTResult(result, 200, 100);
        faces.layout(0, 0, 400, 200);
        screen.findViewById(R.id.btnContinue).performClick();
        // Continue with no face picked must not finish the screen.
        assertTrue("nothing picked yet: the screen stays", !screen.isFinishing());

        // The tap at (120, 80) in the view scales back to (60, 40) in the photo, which lies inside
        // the face at (40, 20)-(80, 60).
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 80, 0));
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 120, 80, 0));
        screen.findViewById(R.id.btnContinue).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Parcelable[] points = shadowOf(screen).getResultIntent()
                .getParcelableArrayExtra(VidFindFaceActivity.FACE_CENTER_POINT_LIST);
        assertEquals(1, points.length);
        ImageFacePoint point = (ImageFacePoint) points[0];
        assertEquals(photo.getPath(), point.getImagePath());
        // The face's centre is ((40+80)/2, (20+60)/2) = (60, 40), which is 60/200 = 30% across and
        // 40/100 = 40% down the photo.
        assertEquals(60, point.getCenterX());
        assertEquals(40, point.getCenterY());
        assertEquals(30, point.getCenterXPercent());
        assertEquals(40, point.getCenterYPercent());
    }

    @Test
    public void theFaceEngineIsDestroyedWhenTheScreenCloses() throws Exception {
        File photo = photo();
        ActivityController<VidFindFaceActivity> screen = openOn(photo);
        // The engine is read from the private field faceDTUtils so that it can still be called
        // after the screen lets go of it.
        Field engineField = VidFindFaceActivity.class.getDeclaredField("faceDTUtils");
        engineField.setAccessible(true);
        QFaceDTUtils engine = (QFaceDTUtils) engineField.get(screen.get());
        // While the screen is alive, detecting on the blank photo returns 0.
        assertEquals(0, engine.DetectFaceByImage(photo.getPath(), new QFaceDTUtils.QFaceDTResult()));

        // Back is clicked first, then the lifecycle is run down to destroy.
        screen.get().findViewById(R.id.ivBack).performClick();
        screen.pause().stop().destroy();

        // a destroyed engine detects no more
        assertEquals(2, engine.DetectFaceByImage(photo.getPath(), new QFaceDTUtils.QFaceDTResult()));
    }

    /**
     * Writes a blank 200x100 JPEG to the same cache file on each call, overwriting any earlier
     * one.
     */
    private static File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "faces.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** A caller opens the screen on the photo. */
    private static ActivityController<VidFindFaceActivity> openOn(File photo) {
        // The intent that launch starts from a real caller, with request code 1, is captured. The
        // screen is then built from it, so it sees exactly the extras launch puts in.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VidFindFaceActivity.launch(caller, photo.getPath(), 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VidFindFaceActivity.class, started).setup();
    }
}
