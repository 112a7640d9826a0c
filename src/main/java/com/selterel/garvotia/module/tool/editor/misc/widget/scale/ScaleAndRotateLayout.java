/*
 * An Android view that draws a placeholder box where a picture should go and routes touches either
 * to a ScaleAndRotateView gesture helper or to a plain location tap. setBoxRect turns a rectangle
 * given in 1/10000 of the view size into pixels, keeps the box size and center, and seeds the
 * helper's bounds. updateTransform later rebuilds the helper's bounds from those stored values
 * plus a scale, a shift relative to the view size and an angle. The helper's move, scale and
 * rotate callbacks go to the TransformListener set through setListener. setBoxRect reads getWidth
 * and getHeight, so it gives a zero-size box if called before the view has been laid out.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

public class ScaleAndRotateLayout extends View {

    /**
     * Helper built in init; it gets touches only while touchMode is selectBox and is drawn over
     * the placeholder in onDraw.
     */
    public ScaleAndRotateView gestureDetector;
    public Paint borderPaint = new Paint();
    public Paint fillPaint = new Paint();
    public TextPaint textPaint = new TextPaint();
    public int viewWidth;
    public int viewHeight;

    /**
     * Chosen on each ACTION_DOWN and kept until the next one; NULL means a tap was cancelled, so
     * later move and up events do nothing.
     */
    public TouchMode touchMode = TouchMode.NULL;

    /**
     * A value of -1 marks that no tap is in progress; up and cancel reset both coordinates to it.
     */
    public float downX = -1;
    public float downY = -1;

    /**
     * Box in pixels; it stays null until setBoxRect runs, and onDraw skips the placeholder while
     * it is null.
     */
    public Rect boxRect;
    public int boxWidth;
    public int boxHeight;

    /**
     * Untransformed box center, used by updateTransform as the origin that shifts are added to.
     */
    public int centerX;
    public int centerY;

    public enum TouchMode {
        selectBox,
        locationClick,
        NULL;
    }

    public interface TransformListener {
        void onObjectSelected(FakeObject object);

        void onLocationClick(float x, float y);

        /**
         * The hasUp flag comes straight from the helper's callback unchanged.
         */
        void onMove(float shiftx, float shifty, boolean hasUp);

        void onScale(float ds, boolean hasUp);

        void onRotate(float f, boolean hasUp);
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    public TransformListener listener;

    public ScaleAndRotateLayout(Context context) {
        super(context);
        init(context);
    }

    public ScaleAndRotateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleAndRotateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Static accessor used by the anonymous callbacks in init to reach the current listener.
     */
    public static TransformListener getListener(ScaleAndRotateLayout layout) {
        return layout.listener;
    }

    public final void init(Context context) {
        // Border and fill share a 2dp stroke width; the text is bold white at 16sp, centered on
        // its x coordinate.
        int strokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(Color.parseColor("#33EB5757"));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.CENTER);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Each callback reads the listener again at call time, so a listener set after
        // construction is still reached; onPlugClick forwards nothing.
        gestureDetector = new ScaleAndRotateView(context, new ScaleAndRotateView.OnTransformListener() {
            @Override
            public void onMove(float shiftx, float shifty, boolean hasUp) {
                if (getListener(ScaleAndRotateLayout.this) != null)
                    getListener(ScaleAndRotateLayout.this).onMove(shiftx, shifty, hasUp);
            }

            @Override
            public void onScale(float ds, boolean hasUp) {
                if (getListener(ScaleAndRotateLayout.this) != null)
                    getListener(ScaleAndRotateLayout.this).onScale(ds, hasUp);
            }

            @Override
            public void onRotate(float f, boolean hasUp) {
                if (getListener(ScaleAndRotateLayout.this) != null)
                    getListener(ScaleAndRotateLayout.this).onRotate(f, hasUp);
            }

            @Override
            public void onPlugClick(TouchPlug.ShowLocation showLocation) {
                if (getListener(ScaleAndRotateLayout.this) != null) {
                }
            }
        });
    }

    /**
     * Example: boxWidth 400, scaleSize 1.5, shiftx 0.1 on a 1000px-wide view gives width 600 and
     * center x centerX + 100.
     */
    public void updateTransform(float scaleSize, float shiftx, float shifty, int angle) {
        int old_width = boxWidth;
        int old_height = boxHeight;
        // The compound assignment multiplies as a float and truncates back to int.
        old_width *= scaleSize;
        old_height *= scaleSize;
        float offsetX = shiftx * getWidth();
        float offsetY = shifty * getHeight();
        int old_X = (int) (centerX + offsetX);
        int old_Y = (int) (centerY + offsetY);
        // The angle is passed to the helper with its sign flipped.
        gestureDetector.setBounds(old_width, old_height, old_X, old_Y, -angle);
        invalidate();
    }

    public void setBoxRect(Rect mRect) {

        // Multiplying before dividing keeps precision. For example, left 2500 on a 1080px view
        // gives 270, and integer division truncates any remainder.
        int w = getWidth();
        int h = getHeight();

        // mRect is given in units of 1/10000 of the view size
        int mleft = mRect.left * w / 10000;
        int mtop = mRect.top * h / 10000;
        int mright = mRect.right * w / 10000;
        int mbottom = mRect.bottom * h / 10000;
        boxRect = new Rect(mleft, mtop, mright, mbottom);

        boxWidth = mright - mleft;
        boxHeight = mbottom - mtop;
        // With left 270 and width 541, centerX is 270 + 270 = 540, since the halving truncates.
        centerX = mleft + boxWidth / 2;
        centerY = mtop + boxHeight / 2;

        // Resets the helper to the unscaled, unrotated box.
        gestureDetector.setBounds(boxWidth, boxHeight, centerX, centerY, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (boxRect != null) {
            canvas.drawRect(boxRect, fillPaint);
            canvas.drawRect(boxRect, borderPaint);
            // Both lines of text sit 10dp above and below the box center.
            int centerx = boxRect.right - boxRect.width() / 2;
            int centery = boxRect.bottom - boxRect.height() / 2;
            canvas.drawText("Put your", centerx, centery - DensityUtils.dpToPx(getContext(), 10.0F), textPaint);
            canvas.drawText("picture here", centerx, centery + DensityUtils.dpToPx(getContext(), 10.0F), textPaint);
        }
        // Drawn last so the helper's handles appear above the placeholder.
        gestureDetector.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for the tap tolerance in handleTouch.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true claims every gesture so later move and up events keep arriving.
        return true;
    }

    public final void handleTouch(MotionEvent event) {
        float posX = event.getX();
        float posY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The helper's return value decides whether the touch belongs to the box;
                // otherwise the touch is treated as a possible tap.
                if (gestureDetector.onTouchEvent(event))
                    touchMode = TouchMode.selectBox;
                else {
                    touchMode = TouchMode.locationClick;
                    downX = posX;
                    downY = posY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case locationClick:
                        // moving farther than a tenth of the view cancels the click
                        if (posX > downX + viewWidth / 10 || posX < downX - viewWidth / 10
                                || posY > downY + viewHeight / 10 || posY < downY - viewHeight / 10) {
                            // With a 1000px-wide view the tolerance is 100px: a tap starting at x
                            // 300 that moves to 401 is dropped, and its up reports nothing.
                            touchMode = TouchMode.NULL;
                        }
                        break;
                    case selectBox:
                        gestureDetector.onTouchEvent(event);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (touchMode) {
                    case locationClick:
                        if (listener != null) {
                            // Reports where the finger went down, not where it lifted.
                            listener.onLocationClick(downX, downY);
                        }
                        break;
                    case selectBox:
                        gestureDetector.onTouchEvent(event);
                        break;
                }
                downX = -1;
                downY = -1;

                break;
            // A finger lifted while another stays down ends the two-finger sample.
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == TouchMode.selectBox)
                    gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel is passed to the helper only for a box gesture, and a pending tap is
                // dropped without a click.
                if (touchMode == TouchMode.selectBox)
                    gestureDetector.onTouchEvent(event);
                downX = -1;
                downY = -1;
                break;
        }
    }
}
