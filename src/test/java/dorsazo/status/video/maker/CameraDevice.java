/*
 * Sets up the camera hardware that Robolectric's shadows report, and drives the SurfaceHolder
 * callbacks that a real window would call by itself. addBackAndFrontCameras registers the camera
 * infos that screens query by index. reportSurfaces is called once the preview views exist: it
 * walks the preview's direct children and tells every registered callback that its surface was
 * created and sized.
 */
package dorsazo.status.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowCamera;

/**
 * Test helper: the device's cameras and preview window as the camera screens meet them (a back
 * camera 0 and a front camera 1; the window reports each preview surface and its size).
 */
public final class CameraDevice {

    private CameraDevice() {
    }

    /** A back camera (id 0) and a front camera (id 1). */
    public static void addBackAndFrontCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered under the index that a screen passes when it asks for camera info.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Reports each preview surface under preview as created and 1080x1920, as the window does. */
    public static void reportSurfaces(ViewGroup preview) {
        // Only direct children are examined, so a SurfaceView nested deeper is not reported.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (!(preview.getChildAt(i) instanceof SurfaceView)) {
                continue;
            }
            SurfaceView view = (SurfaceView) preview.getChildAt(i);
            SurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
            // Each surface gets its own SurfaceTexture, named by the child's index.
            Surface surface = new Surface(new SurfaceTexture(i));
            // getSurface answers the new surface; every other call is passed on to Robolectric's
            // fake holder.
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            // Iterates over a copy, so a callback that adds or removes callbacks while it is being
            // called does not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                // Reported as 1080 wide and 1920 high in RGBA_8888, after surfaceCreated, in the
                // order a window uses.
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
            }
        }
    }
}
