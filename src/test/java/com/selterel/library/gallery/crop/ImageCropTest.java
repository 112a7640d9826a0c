/*
 * Opens the crop screen on a generated 400 by 300 JPEG with a square frame, feeds it the surface
 * callbacks a device would send, and checks the JPEG it returns. One test rotates the photo a
 * quarter turn before tapping OK. The other drags the photo, resets it, and then taps OK. Both
 * wait for the screen to finish and compare the result's size with the surface width, since the
 * photo is scaled to fill the frame's width.
 */
package com.selterel.library.gallery.crop;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selterel.library.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop screen: the photo turned a quarter and cut to the template's frame comes back as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    @Test
    public void aRotatedPhotoIsCutToTheFrameAndHandedBack() throws Exception {
        ImageCropActivity screen = openCropScreen();
        SurfaceView surface = screen.findViewById(R.id.surface_source);

        screen.findViewById(R.id.tv_crop_rotate).performClick();
        screen.findViewById(R.id.iv_crop_ok).performClick();
        // Polls until the screen is finishing, after which its result can be read.
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_IMAGE_PATH);
        Bitmap cut = BitmapFactory.decodeFile(path);
        // the wide photo fills the frame's width; turned a quarter it stands upright in the square frame
        assertTrue(path, new File(path).getParent().endsWith("Pictures"));
        // Sizes are compared with a tolerance of 2 pixels. For a surface 480 wide, the 400 by 300
        // photo fills the width at 480 by 360. Turned a quarter, it cuts to 360 wide and 480 high.
        assertEquals(surface.getWidth(), cut.getHeight(), 2);
        assertEquals(surface.getWidth() * 3 / 4, cut.getWidth(), 2);
    }

    @Test
    public void aPhotoMovedAndThenResetIsCutWhole() throws Exception {
        ImageCropActivity screen = openCropScreen();
        SurfaceView surface = screen.findViewById(R.id.surface_source);

        // the user drags the photo a bit to the right, then taps Reset and OK
        View window = screen.getWindow().getDecorView();
        // The drag starts in the middle of the surface and moves right by 50, then by 100 pixels,
        // before the finger lifts.
        float x = surface.getWidth() / 2f;
        float y = surface.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Events go to the decor view, so they reach the surface through normal dispatch.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + 100, y, 0));
        // Reset after the drag puts the photo back before OK is tapped.
        screen.findViewById(R.id.tv_crop_reset).performClick();
        screen.findViewById(R.id.iv_crop_ok).performClick();
        await(screen::isFinishing);

        // the photo is back in the middle of the frame, and all of it is cut
        Bitmap cut = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_IMAGE_PATH));
        // Unrotated, the cut keeps the photo's 4:3 shape: as wide as the surface and three
        // quarters of that high.
        assertEquals(surface.getWidth(), cut.getWidth(), 2);
        assertEquals(surface.getWidth() * 3 / 4, cut.getHeight(), 2);
    }

    /** Opens the crop screen on a wide 400x300 photo with a square frame, as a device shows it. */
    private ImageCropActivity openCropScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 image gives the wide 4:3 shape that the size checks rely on.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The 1.0f ratio gives the square frame.
        ImageCropActivity.start3(caller, photo.getPath(), 7, 1.0f);
        // The start is recorded on the caller's shadow, and its intent is replayed into a real
        // ImageCropActivity.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImageCropActivity screen = Robolectric.buildActivity(ImageCropActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the window reports the preview surface, as a device does
        SurfaceView surface = screen.findViewById(R.id.surface_source);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied before iterating, so a callback that adds or removes one does
        // not change the list being walked. Each callback gets created and then changed with the
        // surface's current size.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The extra sleep gives work off the main thread time to finish before the tests touch the
        // screen.
        Thread.sleep(300);
        return screen;
    }
}
