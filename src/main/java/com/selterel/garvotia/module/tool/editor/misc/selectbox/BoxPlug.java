/*
 * Draws and hit-tests the dashed, rotatable outline around a selected object and turns touches
 * inside it into drags or a tap. setBounds stores the size, centre and angle and rotates the four
 * corners. draw rotates the canvas about the same centre so the outline matches those corners, and
 * onTouch tests presses against the corners with containsPoint. lastX, lastY, dragging and
 * dragDistance carry a gesture from DOWN through MOVE to UP, and a gesture with 20 or less total
 * movement ends as a click on the box.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.garvotia.module.tool.editor.R;

public class BoxPlug extends TouchPlug {

    public Paint fillPaint;
    public Paint strokePaint;
    public Bitmap shadowBitmap;

    public PointF center = new PointF();
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    /**
     * The corners are listed in perimeter order, so containsPoint walks real edges. The array
     * holds the same PointF objects that setBounds updates in place, so it never needs rebuilding.
     */
    public PointF[] corners = new PointF[]{topLeft, topRight, bottomRight, bottomLeft};

    public Matrix matrix = new Matrix();
    public float width, height, rotation;
    public float cornerRadius;

    public RectF rect;
    public ObjectSelectBox.IconMode iconMode = ObjectSelectBox.IconMode.Subtitle;
    public FakeObject selectObject;
    public TouchPlug linkedPlug;

    /**
     * -1 means no gesture is in progress. UP resets both values to -1, and MOVE treats -1 as the
     * start of a new gesture.
     */
    public float lastX = -1, lastY = -1;
    /**
     * Stays true from DOWN until the summed movement passes 20, so on UP a true value means the
     * touch counts as a tap.
     */
    public boolean dragging = false;
    public int dragDistance = 0;

    public BoxPlug(Context context) {
        this.location = ShowLocation.box;

        fillPaint = new Paint();
        float xian_width = context.getResources().getDimension(R.dimen.image_object_stroke_width);
        cornerRadius = context.getResources().getDimension(R.dimen.image_object_round);
        float dashValue1 = context.getResources().getDimension(R.dimen.image_object_xu_xian);
        float dashValue2 = context.getResources().getDimension(R.dimen.image_object_jian_ge);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(xian_width);
        strokePaint.setColor(0x66000000);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{dashValue1, dashValue2}, 0));

        rect = new RectF();

        shadowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lorlavia_edit_subtitle_shadow_n);
        fillPaint.setShader(new BitmapShader(shadowBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Rotates pointF in place about center by angle degrees. It takes the point's angle and
     * distance from center, adds angle, and converts back. Example: (10, 0) about (0, 0) by 90 has
     * radian 0 and radius 10, then 90 degrees, so the point becomes about (0, 10). On a y-down
     * screen that is a clockwise turn, the same sense that Matrix.postRotate uses in draw.
     */
    public static void rotatePoint(PointF pointF, PointF center, float angle) {
        double radian = Math.atan2(pointF.y - center.y, pointF.x - center.x);
        double radius = Math.sqrt(Math.pow(pointF.y - center.y, 2) + Math.pow(pointF.x - center.x, 2));
        radian = Math.toDegrees(radian) + angle;
        pointF.y = (float) (radius * Math.sin(Math.toRadians(radian))) + center.y;
        pointF.x = (float) (radius * Math.cos(Math.toRadians(radian))) + center.x;
    }

    public void setIconMode(ObjectSelectBox.IconMode iconMode) {
        this.iconMode = iconMode;
    }

    /**
     * Example: width 100, height 50, centre (200, 100) and angle 0 give top-left (150, 75) and
     * bottom-right (250, 125). Each corner is rebuilt from the unrotated rectangle before it is
     * rotated, so repeated calls never compound earlier angles.
     */
    public void setBounds(float width, float height, float centerX, float centerY, float angle) {
        this.width = width;
        this.height = height;
        this.rotation = angle;
        center.x = centerX;
        center.y = centerY;

        topLeft.x = centerX - width / 2;
        topLeft.y = centerY - height / 2;
        rotatePoint(topLeft, center, angle);

        topRight.x = center.x + width / 2;
        topRight.y = center.y - height / 2;
        rotatePoint(topRight, center, angle);

        bottomLeft.x = center.x - width / 2;
        bottomLeft.y = center.y + height / 2;
        rotatePoint(bottomLeft, center, angle);

        bottomRight.x = center.x + width / 2;
        bottomRight.y = center.y + height / 2;
        rotatePoint(bottomRight, center, angle);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The matrix is rebuilt each frame so only the current rotation applies. save and restore
        // bracket setMatrix so the replaced canvas matrix is put back for later drawing.
        matrix.reset();
        matrix.postRotate(rotation, center.x, center.y);

        canvas.save();
        canvas.setMatrix(matrix);

        rect.left = center.x - width / 2;
        rect.top = center.y - height / 2;
        rect.right = center.x + width / 2;
        rect.bottom = center.y + height / 2;

        // Both modes draw the same dashed rounded outline around the unrotated rectangle, and NULL
        // draws nothing.
        switch (iconMode) {
            case Subtitle:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
                break;
            case Sticker:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
                break;
        }

        canvas.restore();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the rotated box returns false, so the caller can treat it as a
                // press elsewhere.
                if (containsPoint(x, y)) {
                    lastX = x;
                    lastY = y;

                    dragDistance = 0;
                    dragging = true;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX != -1 && lastY != -1) {
                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (actionListener != null) {
                        actionListener.onDrag(dx, dy, false);
                    }

                    lastX = x;
                    lastY = y;

                    // dragDistance is an int, so += truncates each sum. A step of |dx|+|dy| = 3.4
                    // followed by 2.9 gives 3 and then 5.
                    if (dragging) {
                        //累加移动距离
                        dragDistance += Math.abs(dx) + Math.abs(dy);
                        if (dragDistance > 20) {
                            dragging = false;
                        }
                    }
                } else {
                    // With no recorded DOWN, the first move only sets the start point and reports
                    // no drag.
                    lastX = x;
                    lastY = y;

                    dragDistance = 0;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;

                // Movement of 20 or less reports a tap on the box. Otherwise onDrag(0, 0, true)
                // marks the end of the drag.
                if (dragging) {
                    if (actionListener != null) {
                        actionListener.onIconClick(ShowLocation.box);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onDrag(0, 0, true);
                    }

                }
                break;
        }

        return true;
    }

    /**
     * Even-odd ray test. For each edge from corner j to corner i that straddles pointY, it
     * computes the edge's x at that height and flips inside when that x lies left of the point, so
     * an odd count of crossings means inside. The strict-less-than against greater-or-equal
     * pairing skips horizontal edges, which also keeps the divisor nonzero. Example: a box from
     * (150, 75) to (250, 125) and the point (200, 100) cross only the left edge, so the result is
     * true.
     */
    public boolean containsPoint(float pointX, float pointY) {
        // 判断点是否在多边形内部
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if (((corners[i].y < pointY && corners[j].y >= pointY) ||
                    (corners[j].y < pointY && corners[i].y >= pointY)) && (
                    corners[i].x + (pointY - corners[i].y) / (corners[j].y - corners[i].y) *
                            (corners[j].x - corners[i].x) < pointX)) {
                inside = !inside;
            }
        }

        return inside;

    }
}
