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
import android.view.SurfaceHolder;
import android.view.SurfaceView;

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
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropActivity.start3(caller, photo.getPath(), 7, 1.0f);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImageCropActivity screen = Robolectric.buildActivity(ImageCropActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the window reports the preview surface, as a device does
        SurfaceView surface = screen.findViewById(R.id.surface_source);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(300);

        screen.findViewById(R.id.tv_crop_rotate).performClick();
        screen.findViewById(R.id.iv_crop_ok).performClick();
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_IMAGE_PATH);
        Bitmap cut = BitmapFactory.decodeFile(path);
        // the wide photo fills the frame's width; turned a quarter it stands upright in the square frame
        assertTrue(path, new File(path).getParent().endsWith("Pictures"));
        assertEquals(surface.getWidth(), cut.getHeight(), 2);
        assertEquals(surface.getWidth() * 3 / 4, cut.getWidth(), 2);
    }
}
