/*
 * Combines a BoxPlug frame with a rotate handle at the top-right corner and a scale handle at the
 * bottom-right corner, and routes all their callbacks through one TouchPlugListener to an
 * OnTransformListener. setBounds fixes the frame's size, center and rotation. Each draw then moves
 * every handle to its corner and gives it the box center as pivot before painting the frame and
 * handles. onTouchEvent offers ACTION_DOWN to the handles first and then to the frame, remembers
 * the plug that claimed it, and sends later events only to that plug. Separately, two-finger moves
 * become scale ratios and wrapped rotation steps sent through the same listener.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

public class ScaleAndRotateView {

    public static final String TAG = "ScaleAndRotateView";
    /**
     * Created in the constructor and given transformListener; its corners supply the handle
     * positions.
     */
    public BoxPlug boxPlug;
    /**
     * 默认插件列表
     */
    public ArrayMap<TouchPlug.ShowLocation, HandlePlug> plugs = new ArrayMap<>();
    //缩放旋转控制柄
    public HandlePlug rotatePlug, scalePlug;
    /**
     * 触摸的插件
     */
    public TouchPlug activePlug;
    /**
     * 触摸事件回调
     */
    public OnTransformListener listener;
    /**
     * 把插件的触摸事件转发给回调
     */
    public TouchPlug.TouchPlugListener transformListener;

    /**
     * Two-finger angle and distance from the previous move; a zero distance means no previous
     * sample, so the first move only records them.
     */
    public float prevAngle;
    /**
     * angle and distance hold the current two-finger sample in degrees and pixels, and are copied
     * into prevAngle and prevDistance after each move.
     */
    public float angle;
    public double distance;
    public double prevDistance;

    /**
     * The listener may be null. Each forwarding method reads the field on every call, so the
     * listener can be replaced or cleared later.
     */
    public ScaleAndRotateView(Context context, OnTransformListener listener) {
        this.listener = listener;

        //初始化边框
        boxPlug = new BoxPlug(context);
        //触摸事件
        transformListener = new TouchPlug.TouchPlugListener() {
            @Override
            public void onDrag(float dx, float dy, boolean isMoveEnd) {
                if (ScaleAndRotateView.this.listener != null) {
                    ScaleAndRotateView.this.listener.onMove(dx, dy, isMoveEnd);
                }
            }

            @Override
            public void onScale(float scale, boolean isScaleEnd) {
                if (ScaleAndRotateView.this.listener != null) {
                    ScaleAndRotateView.this.listener.onScale(scale, isScaleEnd);
                }
            }

            @Override
            public void onRotate(float angle, boolean isRotateEnd) {
                if (ScaleAndRotateView.this.listener != null) {
                    ScaleAndRotateView.this.listener.onRotate(angle, isRotateEnd);
                }
            }

            @Override
            public void onIconClick(TouchPlug.ShowLocation location) {
                if (ScaleAndRotateView.this.listener != null) {
                    ScaleAndRotateView.this.listener.onPlugClick(location);
                }
            }
        };
        // The frame and both handles share the same forwarding listener, so the receiver cannot
        // tell which plug produced a move, scale or rotate.
        boxPlug.setActionListener(transformListener);

        // HandlePlug rejects a null or recycled bitmap, so a drawable that fails to decode stops
        // construction with IllegalArgumentException.
        final Bitmap rotatePlugBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_rotate);
        final Bitmap scalePlugBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_scale);
        rotatePlug = new HandlePlug(rotatePlugBmp, TouchPlug.ShowLocation.right_top, TouchPlug.TouchType.Rotation);
        scalePlug = new HandlePlug(scalePlugBmp, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Scale);
        rotatePlug.setActionListener(transformListener);
        scalePlug.setActionListener(transformListener);

        // Handles are keyed by location, so a second handle put at the same location would replace
        // the first.
        plugs.put(rotatePlug.location, rotatePlug);
        plugs.put(scalePlug.location, scalePlug);
    }

    /**
     * 更新控制柄位置
     */
    public final void updatePlugPositions() {
        // Only the four corner locations are looked up here; a handle stored under any other
        // location is not moved.
        HandlePlug plug;

        plug = plugs.get(TouchPlug.ShowLocation.left_top);
        if (plug != null) {
            plug.position.x = boxPlug.topLeft.x;
            plug.position.y = boxPlug.topLeft.y;
            // pivot receives the center object itself, so later updateFrame writes to the center
            // are seen by the handle without calling this again.
            plug.pivot = boxPlug.center;
        }
        plug = plugs.get(TouchPlug.ShowLocation.right_top);
        if (plug != null) {
            plug.position.x = boxPlug.topRight.x;
            plug.position.y = boxPlug.topRight.y;
            plug.pivot = boxPlug.center;
        }
        plug = plugs.get(TouchPlug.ShowLocation.left_bottom);
        if (plug != null) {
            plug.position.x = boxPlug.bottomLeft.x;
            plug.position.y = boxPlug.bottomLeft.y;
            plug.pivot = boxPlug.center;
        }
        plug = plugs.get(TouchPlug.ShowLocation.right_bottom);
        if (plug != null) {
            plug.position.x = boxPlug.bottomRight.x;
            plug.position.y = boxPlug.bottomRight.y;
            plug.pivot = boxPlug.center;
        }
    }

    public void draw(@NonNull Canvas canvas) {
        // Positions are refreshed on every draw, so a setBounds call takes effect on the next
        // frame with no further call.
        updatePlugPositions();

        boxPlug.draw(canvas);
        // Handles are drawn after the frame, in ShowLocation declaration order, so later handles
        // paint over earlier ones where they overlap.
        for (TouchPlug.ShowLocation loc : TouchPlug.ShowLocation.values()) {
        HandlePlug plug = plugs.get(loc);
        if (plug != null) {
                plug.draw(canvas);
            }
        }
    }

    /**
     * 计算角度
     */
    public final float getAngle(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down; otherwise it returns the direction from
        // pointer 1 to pointer 0 in degrees, from -180 to 180.
        if (event.getPointerCount() != 2) {
            return 0;
        }
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount(); //2表示多指触控

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                boolean isHandled = false;
                // Every handle sees the DOWN, and the last one in ShowLocation order that claims
                // it becomes activePlug. The frame is tried only if no handle claimed the press.
                for (TouchPlug.ShowLocation loc :TouchPlug.ShowLocation.values()) {
                    HandlePlug plug = plugs.get(loc);
                    if (plug != null) {
                        if (plug.onTouch(event)) {
                            activePlug = plug;
                            isHandled = true;
                        }
                    }
                }
                if (!isHandled) {
                    isHandled = boxPlug.onTouch(event);
                    if (isHandled) {
                        activePlug = boxPlug;
                    }
                }
                return isHandled;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointerCount == 2) {
                    distance = getDistance(event);
                    angle = getAngle(event);
                    // Both distances must be positive, so the first two-finger move after a reset
                    // only records a sample. Example: prevDistance 200 and distance 220 send
                    // onScale(1.1).
                    if (distance > 0 && prevDistance > 0) {
                        //scale
                        transformListener.onScale((float) (distance / prevDistance), false);
                        // The angle step is wrapped into -180..180 so crossing the atan2 seam
                        // gives a small turn.
                        float delta = angle - prevAngle;
                        // Example: prevAngle 170 and angle -175 give -345, which becomes 15.
                        if (delta > 180) {
                            delta -= 360;
                        } else if (delta < -180) {
                            delta += 360;
                        }
                        transformListener.onRotate(delta, false);
                    }
                    prevDistance = distance;
                    prevAngle = angle;
                }

                // The active plug still receives every move, including two-finger ones, and reads
                // the first pointer's coordinates, so a drag and a pinch can be reported together.
                if (activePlug != null) {
                    activePlug.onTouch(event);
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // A lifted finger ends the two-finger sample, so the next pair starts fresh.
                prevDistance = 0;
                prevAngle = 0;
            }
            break;
            // BoxPlug and HandlePlug act only on ACTION_UP, so a cancel sends no end callback to
            // the listener and only clears the state below.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePlug != null) {
                    activePlug.onTouch(event);
                }
                // Clearing activePlug and the two-finger samples makes the next gesture start with
                // no active plug and no baseline.
                activePlug = null;

                distance = 0;
                prevDistance = 0;

                angle = 0;
                prevAngle = 0;
            }
            break;
        }

        // Returns false for everything but ACTION_DOWN, where it reports whether any plug claimed
        // the press.
        return false;
    }

    /**
     * The int arguments are widened to float. rotation is in degrees, and x and y give the frame's
     * center, not its top-left corner.
     */
    public void setBounds(int width, int height, int x, int y, int rotation) {
        boxPlug.updateFrame(width, height, x, y, rotation);
    }

    /**
     * 计算两个点的距离
     */
    public final double getDistance(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down, and onTouchEvent treats 0 as having no
        // sample.
        if (event.getPointerCount() != 2) {
            return 0;
        }
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * 触摸事件监听
     */
    public interface OnTransformListener {

        /**
         * 移动监听
         */
        void onMove(final float dx, final float dy, boolean isMoveEnd);

        /**
         * 缩放监听
         */
        void onScale(final float scale, boolean isScaleEnd);

        /**
         * 旋转监听
         */
        void onRotate(final float angle, boolean isRotateEnd);

        /**
         * 点击监听
         */
        void onPlugClick(TouchPlug.ShowLocation location);
    }
}
