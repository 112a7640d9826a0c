/*
 * Maps a touch on the preview surface to camera focus and metering areas: requestFocus turns the
 * point into a fraction of viewRect, undoes mirroring and display rotation, narrows it to workRect
 * and scales it to the camera's -1000..1000 grid, where areaAround builds the squares. setUp and
 * setDisplayRect must run before any request. The new areas are stored in fields, read back
 * through getFocusAreas and getMeteringAreas, before the callback steps run.
 */
package com.selterel.moblle.camera.api.focus;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import jallarix.utils.QRect;

/**
 * Turns a touch on the preview into the camera's focus and metering areas (-1000..1000 of the
 * sensor frame) and asks the callback to apply them and to start the autofocus.
 */
public class FocusHelper {

    /** Steps of one focus request, run by the owner of the camera. */
    public interface FocusStateCallback {
        void onFocusCleanup();

        void startAutoFocus();

        void applyFocusAreas();
    }

    /** Side of the focus area, in the camera's -1000..1000 units; metering uses 1.5 times it. */
    public static final int FOCUS_AREA_SIZE = 200;
    /**
     * Every area gets this weight; the camera API accepts weights 1..1000, so this is the largest.
     */
    public static final int AREA_WEIGHT = 1000;

    public Context context;
    public FocusStateCallback callback;
    public boolean mirror;
    public int orientation;
    public Camera.Parameters parameters;
    /** Part of the sensor frame the engine works on, in 0..10000. */
    public QRect workRect;
    /** Where the frame shows on the preview surface, in surface pixels. */
    public QRect viewRect;
    public List<Camera.Area> focusAreas;
    public List<Camera.Area> meteringAreas;

    public void setUp(Context context, FocusStateCallback callback, boolean mirror, int orientation) {
        this.context = context;
        this.callback = callback;
        this.mirror = mirror;
        this.orientation = orientation;
    }

    public void setParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
    }

    public void setDisplayRect(QRect workRect, QRect viewRect) {
        this.workRect = workRect;
        this.viewRect = viewRect;
    }

    /**
     * False when the point lies outside the shown frame or nothing is set up yet; otherwise the
     * areas around the point are computed, applied and the autofocus started.
     */
    public boolean requestFocus(int x, int y) {
        // Without a callback or a view rectangle nothing can be mapped or applied, so the request
        // is refused before any stored area changes.
        if (callback == null || viewRect == null) {
            return false;
        }
        // min and abs let a rectangle given with swapped corners still describe the same region.
        int viewLeft = Math.min(viewRect.left, viewRect.right);
        int viewTop = Math.min(viewRect.top, viewRect.bottom);
        int viewWidth = Math.abs(viewRect.right - viewRect.left);
        int viewHeight = Math.abs(viewRect.bottom - viewRect.top);
        // The edges are inclusive: a touch exactly on the right or bottom edge maps to the
        // fraction 1.0.
        if (viewWidth <= 0 || viewHeight <= 0 || x < viewLeft || x > viewLeft + viewWidth
                || y < viewTop || y > viewTop + viewHeight) {
            return false;
        }
        // Fractions of the shown frame in 0..1: with viewRect 0,0-1080,1920 a touch at (540, 480)
        // gives fx 0.5 and fy 0.25.
        float fx = (x - viewLeft) / (float) viewWidth;
        float fy = (y - viewTop) / (float) viewHeight;
        if (mirror) {
            fx = 1f - fx;
        }
        // the sensor frame is turned by the display orientation against the view
        float px = fx;
        float py = fy;
        // The double modulo folds negative or over-360 orientations into 0..359, e.g. -90 becomes
        // 270; any value other than 90, 180 or 270 leaves the point unturned. At 90, fx 0.5 and fy
        // 0.25 give px 0.25 and py 0.5.
        switch (((orientation % 360) + 360) % 360) {
            case 90:
                px = fy;
                py = 1f - fx;
                break;
            case 180:
                px = 1f - fx;
                py = 1f - fy;
                break;
            case 270:
                px = 1f - fy;
                py = fx;
                break;
            default:
                break;
        }
        // Only a non-empty workRect narrows the point; e.g. a workRect from 1000 to 9000 across
        // with px 0.25 gives (1000 + 0.25 * 8000) / 10000 = 0.3 of the sensor frame.
        if (workRect != null && workRect.right > workRect.left && workRect.bottom > workRect.top) {
            px = (workRect.left + px * (workRect.right - workRect.left)) / 10000f;
            py = (workRect.top + py * (workRect.bottom - workRect.top)) / 10000f;
        }
        // The range 0..1 becomes -1000..1000, so 0.3 gives -400; the int cast cuts toward zero.
        int cx = (int) (px * 2000 - 1000);
        int cy = (int) (py * 2000 - 1000);
        focusAreas = areaAround(cx, cy, FOCUS_AREA_SIZE);
        meteringAreas = areaAround(cx, cy, FOCUS_AREA_SIZE * 3 / 2);
        // The areas are already stored, so the callback steps that follow see the new ones, in the
        // order cleanup, apply, autofocus.
        callback.onFocusCleanup();
        callback.applyFocusAreas();
        callback.startAutoFocus();
        return true;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusAreas;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringAreas;
    }

    public static List<Camera.Area> areaAround(int cx, int cy, int size) {
        // The square keeps its full size at the edges because its corner, not its sides, is
        // clamped into -1000..1000-size; e.g. cx 950 with size 200 gives left 800 and right 1000.
        int half = size / 2;
        int left = clamp(cx - half, -1000, 1000 - size);
        int top = clamp(cy - half, -1000, 1000 - size);
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(new Rect(left, top, left + size, top + size), AREA_WEIGHT));
        return areas;
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
