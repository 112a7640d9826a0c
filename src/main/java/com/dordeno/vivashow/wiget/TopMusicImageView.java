/*
 * Draws an image that morphs between a full-size box and a slightly shrunken disc with concentric
 * rings and a centre dot, and spins the image while it is in the circle form. animProgress (0 =
 * box, 1 = circle) drives every size in onDraw, and rotationProgress (one turn per 0..1) drives
 * the spin. setMode either jumps straight to a state or runs a 200 ms eased animator. The circle
 * animator's end callback starts an endless rotation animator, and the box path cancels it.
 * Detaching cancels the rotation and remembers whether it was started; reattaching in circle mode
 * starts it again.
 */
package com.dordeno.vivashow.wiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TopMusicImageView extends AppCompatImageView {

    /**
     * Image scale at full circle progress; onDraw interpolates from 1.0 in the box state down to
     * this value.
     */
    public static final float SCALE_FACTOR = 0.9f;
    private static final int ANIM_DURATION = 200; // ms

    public Path clipPath;
    public RectF rect;
    public Paint redPaint;
    public Paint blackPaint;
    public Paint whitePaint;

    public ValueAnimator circleAnimator;
    public ValueAnimator boxAnimator;
    public ValueAnimator rotateAnimator;

    public BezierInterpolator interpolator;
    public float animProgress = 0.0f;
    public float rotationProgress = 0.0f;
    /**
     * Set on detach when the rotation had been started, then used and cleared on the next attach.
     */
    private boolean resumeRotateOnAttach;

    public enum Mode {
        BOX,
        CIRCLE
    }

    public Mode mode = Mode.BOX;

    public TopMusicImageView(Context context) {
        super(context);
        initDrawing();
    }

    public TopMusicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public TopMusicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    public final void initDrawing() {
        clipPath = new Path();
        rect = new RectF();
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        redPaint = new Paint();
        redPaint.setColor(0xFFCC0000);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        interpolator = new BezierInterpolator(0.445f, 0.05f, 0.55f, 0.95f);
    }

    /**
     * Animator pause and resume exist only from API 19, so on older devices this has no effect. A
     * null animator, meaning the rotation never started, is also ignored.
     */
    public void setRotatePaused(boolean paused) {
        if ((Build.VERSION.SDK_INT >= 19)) {
            if (rotateAnimator != null) {
                if (paused && rotateAnimator.isRunning()) {
                    rotateAnimator.pause();
                } else if (!paused && rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scale falls linearly with progress: 1.0 at 0, 0.95 at 0.5 and 0.9 at 1. For a 200 px
        // view at progress 1 the margins are 10 px, giving a clip rect from 10 to 190.
        float sc = (1f - animProgress) * (1f - SCALE_FACTOR) + SCALE_FACTOR;

        float horMargin = (1f - sc) * getWidth() / 2f;
        float verMargin = (1f - sc) * getHeight() / 2f;
        clipPath.reset();
        rect.left = horMargin;
        rect.top = verMargin;
        rect.right = getWidth() - horMargin;
        rect.bottom = getHeight() - verMargin;

        // anti alias
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        {
            // white ring
            float r = animProgress * (getWidth() / 2f);
            // The radius grows to half the width, so at progress 1 a 200 px view gets a white disc
            // of radius 100 behind everything else.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, whitePaint);
        }

        {
            // black ring
            float r = animProgress * (getWidth() * 1.9f / 2f) / 2f;
            // Reaches 0.475 of the width at full progress (95 px for 200 px). This leaves a 5 px
            // white rim outside it and a 5 px black band around the 90 px clipped image.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, blackPaint);
        }

        // Corner radii reach half of each side at progress 1, which turns the box into an oval, or
        // a circle when the view is square. At progress 0 the corners are square.
        clipPath.addRoundRect(rect,
                animProgress * (rect.right - rect.left) / 2f,
                animProgress * (rect.bottom - rect.top) / 2f,
                Path.Direction.CCW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Scaling by sc around the centre makes the image bounds match the clip rect. The rotation
        // turns the image by rotationProgress of a full turn. Save and restore keep the clip,
        // scale and rotation from applying to the centre discs drawn afterwards.
        canvas.scale(sc, sc, getWidth() / 2, getHeight() / 2);
        canvas.rotate(rotationProgress * 360f, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();

        {
            // center point
            float r = animProgress * (getWidth() / 10f);
            // The three centre discs have radii of w/10, w/15 and w/30 (20, about 13.3 and about
            // 6.7 px at 200 px wide). They are drawn black, red, black, so each one covers the
            // middle of the one before it.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, blackPaint);
        }

        {
            // center point
            float r = animProgress * (getWidth() / 15f);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, redPaint);
        }

        {
            // center point
            float r = animProgress * (getWidth() / 30f);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, blackPaint);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeRotateOnAttach && mode == Mode.CIRCLE && rotateAnimator != null) {
            rotateAnimator.start();
        }
        resumeRotateOnAttach = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Read before cancel, because cancel clears the started state.
        resumeRotateOnAttach = rotateAnimator != null && rotateAnimator.isStarted();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the morph progress directly. No running animator is cancelled, so one may overwrite
     * this value on its next frame.
     */
    public void setAnimFlag(float progress) {
        this.animProgress = progress;
        invalidate();
    }

    public void setMode(Mode mode, boolean animated) {
        this.mode = mode;
        // Cancelling a running circle animator also fires its onAnimationEnd, which starts the
        // rotation. Cancelling rotateAnimator afterwards stops it again, so the order of these two
        // cancels matters.
        if (!animated) {
            if (circleAnimator != null) {
                circleAnimator.cancel();
            }
            if (this.rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            // 1.0 rotates by a full 360 degrees, which draws the image upright, the same as 0.
            rotationProgress = 1.0f;
            this.animProgress = mode == Mode.CIRCLE ? 1.0f : 0.0f;
            invalidate();
            return;
        }
        switch (mode) {
            case CIRCLE:
                if (this.boxAnimator != null) {
                    this.boxAnimator.cancel();
                }
                // Each animator and its listeners are built once and reused, so repeated setMode
                // calls do not stack up listeners.
                if (this.circleAnimator == null) {
                    this.circleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    this.circleAnimator.setDuration(ANIM_DURATION);
                    this.circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float f = (Float) valueAnimator.getAnimatedValue();
                            float x = interpolator.getInterpolation(f);
                            animProgress = x;
                            invalidate();
                        }
                    });
                    this.circleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (rotateAnimator == null) {
                                // 100 turns in five minutes is one turn every 3 s. Taking f % 1
                                // keeps only the fraction of the current turn, so f = 42.25 draws
                                // a quarter turn.
                                rotateAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
                                rotateAnimator.setDuration(5 * 60 * 1000); // 5 minutes per 100 turns
                                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                rotateAnimator.setInterpolator(new LinearInterpolator());
                                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        float f = (Float) valueAnimator.getAnimatedValue();
                                        rotationProgress = f % 1.0f;
                                        invalidate();
                                    }
                                });
                            }
                            rotateAnimator.start();
                        }
                    });
                }
                this.circleAnimator.start();
                break;
            case BOX:
                // As in the non-animated branch, cancelling the circle animator can start the
                // rotation through its end callback. The rotation cancel below runs after it and
                // stops that rotation.
                if (this.circleAnimator != null) {
                    this.circleAnimator.cancel();
                }
                if (this.boxAnimator == null) {
                    this.boxAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    this.boxAnimator.setDuration(ANIM_DURATION);
                    this.boxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float f = (Float) valueAnimator.getAnimatedValue();
                            float x = interpolator.getInterpolation(f);
                            // Mirrors the circle update by storing 1 minus the eased value.
                            animProgress = 1.0f - x;
                            invalidate();
                        }
                    });
                }
                if (this.rotateAnimator != null) {
                    this.rotateAnimator.cancel();
                }
                rotationProgress = 1.0f;
                this.boxAnimator.start();
                break;
        }
    }

}
