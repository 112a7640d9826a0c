/*
 * Shows a horizontal strip of palette colors and lets the user pick one by touch. onTouchEvent
 * passes each accepted event first to ColorBar, which maps the finger's x to a palette cell and
 * updates selectedColor. It then goes to Thumb, which follows the finger and on release animates
 * to that cell's center, and to Highlight, which shows a marker above the thumb while a finger is
 * down or the thumb is moving. The three inner objects share the outer view's width, height,
 * selectedColor and listener, and scale their sizes from that width. onDraw paints the bar, then
 * the highlight, then the thumb, so the thumb ends up on top.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.wiget.ALiuBaseView;
import com.dordeno.vivashow.wiget.HandleShape;
import com.selterel.garvotia.module.tool.sticker.R;
import com.selterel.garvotia.module.tool.sticker.util.BitmapUtils;

public class ColorSelectView extends ALiuBaseView {

    /**
     * Palette of 44 opaque colors in on-screen order from left to right; a position in this array
     * is the cell index used by every x calculation, so changing its length changes the cell
     * width.
     */
    public static int[] colors = new int[]{
            0xFFFFFFFF,
            0xFF21D4D8,
            0xFF00B5C7,
            0xFF1292B3,
            0xFF0099D8,
            0xFF00BEF2,
            0xFF69CEF5,
            0xFF68ADDF,
            0xFF007CC2,
            0xFF0062B8,
            0xFF2E49B2,
            0xFF6666FF,
            0xFF7749F5,
            0xFF9621C1,
            0xFFCC29B1,
            0xFFF41484,
            0xFFFF42A7,
            0xFFF074AC,
            0xFFF28FBF,
            0xFFF16C74,
            0xFFEE3D42,
            0xFFE01E36,
            0xFFED342B,
            0xFFFC532B,
            0xFFF97F2D,
            0xFFCC6D1F,
            0xFFA37121,
            0xFFB28300,
            0xFFDDB208,
            0xFFF7DF00,
            0xFFF4F47A,
            0xFFB7D989,
            0xFF7DC142,
            0xFF86A842,
            0xFF17A53C,
            0xFF2FB456,
            0xFF00AB66,
            0xFF0C9467,
            0xFF009B7C,
            0xFF00AD9B,
            0xFF40E2C3,
            0xFFE3E4E5,
            0xFFA8A8A8,
            0xFF000000,
    };

    /**
     * Drags change this through setColorIndex, which notifies the listener; setColor changes it
     * without any callback.
     */
    public int selectedColor = 0xFFFFFFFF;

    public ColorBar colorBar;
    public Highlight highlight;
    public Thumb thumb;

    public OnColorChangedListener listener;

    public interface OnColorChangedListener {
        /**
         * The second argument is false when a drag or setColorIndex changes the color, and true on
         * every finger lift over the bar, even if the color did not change.
         */
        void onColorSelected(int color, boolean isFromLongPress);
    }

    public ColorSelectView(Context context) {
        super(context);
        initComponents();
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents();
    }

    @Override
    public void onSizeReady() {
        // layoutBar also puts the thumb on the selected color's cell center, while layoutThumb
        // only sizes the thumb bitmap and sets its y.
        colorBar.layoutBar();
        highlight.layout();
        thumb.layoutThumb();
    }

    public int getCurrentColor() {
        return selectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        colorBar.drawColors(canvas);
        highlight.draw(canvas);
        thumb.drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For ACTION_DOWN, isTouchInside only accepts touches low enough on the view, and
        // returning false for a down means Android sends the rest of that gesture elsewhere. The
        // color is updated before the thumb moves, so on ACTION_UP the listener gets the color of
        // the cell the finger was last over.
        if (colorBar.isTouchInside(event)) {
            colorBar.onTouchColor(event);
            thumb.onTouchThumb(event);
            highlight.onTouch(event);
            invalidate();
            return true;
        }
        return false;
    }

    public void setColor(int color) {
        // Jumps the thumb to the color's cell without animation and without calling the listener.
        thumb.setColorInternal(color);
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public final void setColorIndex(int index) {
        // Out-of-range indexes are clamped, so -3 gives 0 and 50 gives 43.
        if (index <= 0) {
            index = 0;
        } else if (index >= colors.length) {
            index = colors.length - 1;
        }
        int color = colors[index];
        // The listener fires only on a real change, so dragging across cells gives one callback
        // per new cell entered.
        if (selectedColor != color) {
            selectedColor = color;
            if (listener != null) {
                listener.onColorSelected(color, false);
            }
        }
    }

    public final void initComponents() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        colorBar = new ColorBar();
        highlight = new Highlight();
        thumb = new Thumb();
    }

    public class ColorBar {
        public float startPadding;
        public Paint cellPaint;
        public Paint borderPaint;
        public float inset, padding;
        public float barWidth;
        public RectF bounds;
        /**
         * left, top and bottom are the inner edges of the strip, but right holds the width of one
         * cell, not a right edge; every x formula multiplies by it.
         */
        public RectF cellBounds;

        public ColorBar() {
            cellPaint = new Paint();
            cellPaint.setAntiAlias(true);
            borderPaint = new Paint();
            borderPaint.setColor(Color.WHITE);
            bounds = new RectF();
            cellBounds = new RectF();
        }

        public void drawColors(Canvas canvas) {
            // The border is drawn first and the cells are inset inside it, so a thin white frame
            // shows around them.
            canvas.drawRect(bounds, borderPaint);
            for (int i = 0; i < colors.length; i++) {
                cellPaint.setColor(colors[i]);
                // Cell i spans from left + i*w to left + (i+1)*w with w = cellBounds.right; at
                // width 720 that is 20 + i*15.45.
                float left = cellBounds.left + i * cellBounds.right;
                canvas.drawRect(
                        left, cellBounds.top,
                        cellBounds.left + cellBounds.right * (i + 1), cellBounds.bottom, cellPaint
                );
            }
        }

        public void layoutBar() {
            // All sizes, vertical ones included, scale with the view width against a 720
            // reference. At width 720 this gives padding 18, bar height 34, inset 2, a bar from 18
            // to 702, and a cell width of (702 - 18 - 4) / 44 = 15.45.
            padding = scale(18f, width);
            startPadding = padding;
            // This is the thumb's right clamp, and it equals bounds.right because startPadding
            // equals padding.
            barWidth = width - startPadding;
            float deltaWidth = scale(34f, width);
            inset = scale(2f, width);
            bounds.left = padding;
            bounds.right = width - padding;
            bounds.top = height - padding - deltaWidth;
            bounds.bottom = height - padding;
            cellBounds.left = bounds.left + inset;
            cellBounds.top = bounds.top + inset;
            cellBounds.right = 1.f * (bounds.right - bounds.left - 2 * inset) / colors.length;
            cellBounds.bottom = bounds.bottom - inset;
            // The thumb is only moved when the selected color is in the palette
            for (int index = 0; index < colors.length; index++) {
                if (colors[index] == selectedColor) {
                    // This also moves a thumb placed by setColor before layout, when the cell
                    // width was still zero.
                    thumb.x = centerXOf(index);
                    return;
                }
            }
        }

        public void onTouchColor(MotionEvent event) {
            float x = event.getX();
            // Down and move pick the cell under the finger; up reports the current color again.
            // Other actions, such as cancel, are ignored here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setColorIndex(colorIndexAt(x));
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onColorSelected(selectedColor, true);
                    }
                    break;
            }
        }

        public float centerXOf(int index) {
            // Center = inset + padding + (index + 0.5) * cell width; at width 720, index 5 gives
            // 20 + 5.5 * 15.45 ≈ 105.
            return
                    inset + padding + index * cellBounds.right + cellBounds.right / 2;
        }

        public float centerXAt(float x) {
            // Equals centerXOf(colorIndexAt(x)), so it snaps any x to the center of its cell.
            return inset + padding + colorIndexAt(x) * cellBounds.right + cellBounds.right / 2;
        }

        public int colorIndexAt(float x) {
            // At width 720, x = 100 gives (100 - 20) / 15.45 = 5.18, truncated to 5; x left of the
            // cells clamps to 0 and x past the end clamps to 43.
            int index = (int) ((x - padding - inset) / cellBounds.right);
            if (index <= 0) {
                index = 0;
            } else if (index >= colors.length) {
                index = colors.length - 1;
            }
            return index;
        }

        public boolean isTouchInside(MotionEvent event) {
            // Only ACTION_DOWN is tested: it must fall below bounds.top - padding, which is 30 for
            // a 100-tall view at width 720 (top 48). All later actions pass, so a drag may leave
            // the strip vertically.
            return event.getActionMasked() != MotionEvent.ACTION_DOWN || event.getY()
                    > bounds.top - padding;
        }

        public void reset() {

        }
    }

    /**
     * Draggable marker bitmap: x is its horizontal center and y is its top edge.
     */
    public class Thumb {

        public float x, y;
        public float startX, targetX;
        /**
         * Stays true from startAnimation until the animator ends, and keeps Highlight visible
         * during the snap.
         */
        public boolean animating;
        /**
         * Shadows the outer view's width, which is why layout code writes
         * ColorSelectView.this.width.
         */
        public float width;
        public Bitmap bitmap;
        public ValueAnimator animator;

        public void recycleBitmap() {
            BitmapUtils.recycleBitmap(bitmap);
        }

        public void drawThumb(Canvas canvas) {
            canvas.drawBitmap(bitmap, x - width / 2, y, null);
        }

        public void layoutThumb() {
            // The thumb is 29 by 48 reference units, centered 35 units above the bottom edge; at
            // width 720 its top is at height - 59.
            float centerY = height - scale(35f, ColorSelectView.this.width);
            float h = scale(48f, ColorSelectView.this.width);
            width = scale(29, ColorSelectView.this.width);
            // Frees the previous bitmap before decoding one at the new size.
            BitmapUtils.recycleBitmap(bitmap);
            bitmap = BitmapUtils.decodeResourceScaled(getResources(),
                    R.drawable.lorlavia_edit_subtitle_control_n, (int) width, (int) h);
            y = centerY - h / 2;
        }

        public void onTouchThumb(MotionEvent event) {
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A new touch stops any snap in progress, so the thumb follows the finger
                    // directly.
                    animating = false;
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Clamped to the bar's horizontal extent, [18, 702] at width 720.
                    if (x > colorBar.barWidth) {
                        x = colorBar.barWidth;
                    }
                    if (x < colorBar.startPadding) {
                        x = colorBar.startPadding;
                    }
                    this.x = x;
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the thumb glides from where it was let go to the center of that
                    // cell.
                    startX = this.x;
                    targetX = colorBar.centerXAt(startX);
                    startAnimation();
                    break;
            }
        }

        public void startAnimation() {
            // A single animator is created lazily and reused; its 0 to 1 fraction moves x from
            // startX to targetX over 100 ms.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        x = startX + (targetX - startX) * fraction;
                        getOuterView().invalidate();
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        getOuterView().invalidate();
                    }
                });
            }
            animating = true;
            animator.cancel();
            animator.start();
        }

        public void setColorInternal(int color) {
            // The index stays 0 when the color is not in the palette; only a match updates
            // selectedColor.
            int index = 0;
            for (int i = 0; i < colors.length; i++) {
                if (color == colors[i]) {
                    selectedColor = colors[i];
                    index = i;
                    break;
                }
            }
            x = colorBar.centerXOf(index);
            invalidate();
        }

        /**
         * Lets the anonymous animator callbacks reach the enclosing view to redraw it.
         */
        final ColorSelectView getOuterView() {
            return ColorSelectView.this;
        }
    }

    /**
     * Marker in the selected color, drawn above the thumb only while a finger is down or the thumb
     * is snapping.
     */
    public class Highlight {
        public boolean pressed;
        public HandleShape shape = new HandleShape();
        public float offsetY;

        public void draw(Canvas canvas) {
            // The position is refreshed on every draw, so it tracks thumb.x during drags and
            // animation, offsetY above the cell tops.
            shape.updatePosition(thumb.x, colorBar.cellBounds.top - offsetY);
            if (pressed || thumb.animating) {
                shape.setColorAndDraw(canvas, selectedColor);
            }
        }

        public void layout() {
            // The shape is 20 by 48 reference units and sits 10 units above the bar.
            float width = scale(20, ColorSelectView.this.width);
            float height = scale(48, ColorSelectView.this.width);
            offsetY = scale(10, ColorSelectView.this.width);
            shape.setShape(width, height);
        }

        public void onTouch(MotionEvent event) {
            // Cancel clears pressed here, but ColorBar and Thumb ignore cancel, so the thumb does
            // not snap then.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    break;
            }
        }

        public void reset() {

        }
    }

    /**
     * Scales a length designed for a 720-wide layout to the given size.
     */
    public static float scale(float value, float dst) {
        // A zero target gives 0; for example, scale(18, 1080) = 27.
        if (dst == 0) return 0;
        return (value / 720) * dst;
    }
}
