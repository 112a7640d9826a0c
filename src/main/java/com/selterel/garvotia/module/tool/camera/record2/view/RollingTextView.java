/*
 * Draws a vertical strip of centered text lines, one per string from setData, that scroll as a
 * caller reports progress and then fade out. setProgress places lines by a fractional index, while
 * setProgress2 moves only two given lines past each other. Either call restores full opacity,
 * redraws, and reschedules the fade through the shared handler and fadeRunnable. Paints and lines
 * are built in onDraw from the measured size, and the last progress call is then applied again to
 * the new lines. Gradient bands at the top and bottom erase the text near the edges, and detaching
 * cancels the animation and any pending fade.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends View {
    public Handler handler = new Handler();
    /**
     * Each progress call posts this runnable with rollDelay, so the fade starts only after the
     * calls stop for that long; each new call and cancelAnimations remove it again.
     */
    public Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            startAlphaAnimation();
        }
    };
    /**
     * Milliseconds without a progress call before the fade begins.
     */
    public int rollDelay = 500;
    /**
     * Fade length in milliseconds, read only when fadeAnimator is first created, so a later change
     * does not reach an animator that already exists.
     */
    public int animDuration = 300;
    public Paint textPaint, topFadePaint, bottomFadePaint;
    public int viewWidth;
    public int viewHeight;
    public List<TextLine> lines = new ArrayList<>();
    /**
     * Stays true until buildLines runs; the build happens in the first onDraw, after onMeasure has
     * set viewWidth and viewHeight.
     */
    public boolean needsLayout = true;
    public List<String> texts = new ArrayList<>();
    /**
     * Stays false until the first setProgress or setProgress2 call, and onDraw draws nothing until
     * then.
     */
    public boolean hasProgress;
    public float progress;
    public ValueAnimator fadeAnimator;
    /**
     * The last progress call, kept so it can be applied again once the lines are built.
     */
    private boolean byIndex;
    private float indexProgress;
    private int lastIndex, targetIndex;

    public RollingTextView(Context context) {
        super(context);
        initPaint();
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        textPaint = new Paint();
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    /**
     * 停止所有动画
     */
    public final void cancelAnimations() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        handler.removeCallbacks(fadeRunnable);
    }

    /**
     * 开始透明度动画
     */
    public final void startAlphaAnimation() {
        // The animator is created once and reused; each run takes textPaint alpha from 255 down to
        // 0, and alpha stays at 0 until the next progress call sets it back to 255.
        if (fadeAnimator == null) {
            fadeAnimator = ValueAnimator.ofFloat(0, 1);
            fadeAnimator.setDuration(animDuration);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    textPaint.setAlpha((int) ((1 - value) * 255));
                    invalidate();
                }
            });
        }
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        fadeAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!hasProgress) {
            return;
        }
        // A progress call made before the lines existed ran its loop over an empty list, so the
        // stored call is made again here to place the new lines.
        if (needsLayout) {
            buildLines();
            if (byIndex) {
                setProgress2(indexProgress, lastIndex, targetIndex);
            } else {
                setProgress(progress);
            }
        }
        for (TextLine textLine : lines) {
            textLine.draw(canvas);
        }
        // Each band is 18/60 of the height, for example 18 px in a 60 px view, and matches the
        // gradient span set in buildLines.
        canvas.drawRect(0, 0, viewWidth, 18f * viewHeight / 60, topFadePaint);
        canvas.drawRect(0, viewHeight - 18f * viewHeight / 60, viewWidth, viewHeight, bottomFadePaint);
    }

    public final void buildLines() {
        needsLayout = false;
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Sizes scale with the height: a 60 px view gives 18 px text and a 12 px shadow radius.
        textPaint.setTextSize(18f * viewHeight / 60);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSkewX(-0.15f);
        textPaint.setShadowLayer(12f * viewHeight / 60, 0, 0, Color.BLACK);
        topFadePaint = new Paint();
        // DST_OUT with a gradient from opaque black to transparent removes alpha from what is
        // already drawn, so text vanishes fully at the top edge and is untouched 18/60 of the
        // height down; the bottom band mirrors this.
        topFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        topFadePaint.setShader(new LinearGradient(0, 0, 0, 18f * viewHeight / 60, Color.BLACK, 0, Shader.TileMode.CLAMP));
        bottomFadePaint = new Paint();
        bottomFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bottomFadePaint.setShader(new LinearGradient(0, viewHeight - 18f * viewHeight / 60, 0, viewHeight, 0, Color.BLACK, Shader.TileMode.CLAMP));

        // Any pending fade is dropped; the setColor call above already set alpha back to 255,
        // because Color.WHITE is opaque.
        cancelAnimations();
        lines = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            TextLine line = new TextLine(texts.get(i));
            // Lines are stacked 1.5 view heights apart, the same spacing setProgress uses, which
            // is the layout for progress 0.
            line.offset = i * viewHeight * 1.5f;
            lines.add(line);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * An empty list keeps the previous texts. Before the first draw the rebuild waits for onDraw;
     * after it, lines are rebuilt at once and sit as for progress 0 until the next progress call.
     */
    public void setData(List<String> data) {
        if (!data.isEmpty()) {
            texts.clear();
            texts.addAll(data);
        }
        if (!needsLayout) {
            buildLines();
        }
    }

    public void setProgress(float progress) {
        hasProgress = true;
        byIndex = false;
        this.progress = progress;
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).offset = (i - progress) * viewHeight * 1.5f;
        }
        textPaint.setAlpha(255);
        invalidate();
        handler.removeCallbacks(fadeRunnable);
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        handler.postDelayed(fadeRunnable, rollDelay);
    }

    /**
     * Places only lastIndex and targetIndex, however far apart they are, and parks every other
     * line at -10000 so draw skips it. With lastIndex below targetIndex and progress 0, the last
     * line is centered and the target is 1.5 heights below; at progress 1, the last is 1.5 heights
     * above and the target is centered.
     */
    public void setProgress2(float progress, int lastIndex, int targetIndex) {
        hasProgress = true;
        byIndex = true;
        indexProgress = progress;
        this.lastIndex = lastIndex;
        this.targetIndex = targetIndex;
        if (lastIndex < targetIndex) {  //向上滑动
            for (int i = 0; i < lines.size(); i++) {
                if (i == lastIndex) {   //上一个
                    lines.get(i).offset = -viewHeight * 1.5f * progress;
                } else if (i == targetIndex) {  //目标
                    lines.get(i).offset = viewHeight * 1.5f * (1 - progress);
                } else {
                    lines.get(i).offset = -10000f;
                }
            }
        } else if (lastIndex > targetIndex) {   //向下滑动
            for (int i = 0; i < lines.size(); i++) {
                if (i == lastIndex) {   //上一个
                    lines.get(i).offset = viewHeight * 1.5f * progress;
                } else if (i == targetIndex) {  //目标
                    lines.get(i).offset = -viewHeight * 1.5f * (1 - progress);
                } else {
                    lines.get(i).offset = -10000f;
                }
            }
        } else {
            //仅显示本行
            for (int i = 0; i < lines.size(); i++) {
                if (i == lastIndex) {
                    lines.get(i).offset = 0;
                } else {
                    lines.get(i).offset = -10000f;
                }
            }
        }
        textPaint.setAlpha(255);
        invalidate();
        handler.removeCallbacks(fadeRunnable);
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        handler.postDelayed(fadeRunnable, rollDelay);
    }

    public class TextLine {
        public String text;
        public float offset;
        public RectF bounds;
        public float centerX, centerY;

        public TextLine(String text) {
            this.text = text;
            // offset is still 0 here; draw sets top and bottom again before any use.
            bounds = new RectF(0, offset, viewWidth, offset + viewHeight);
        }

        public void draw(Canvas canvas) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // A line whose slot lies more than one view height from the view's top is not drawn.
            if (offset < -viewHeight) return;
            if (offset > viewHeight) return;
            bounds.top = offset;
            bounds.bottom = bounds.top + viewHeight;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            centerX = bounds.centerX();
            // Subtracting half of top plus bottom centers the glyph box: with top -20 and bottom
            // 5, the baseline falls 7.5 px below the slot center.
            centerY = bounds.centerY() - (top / 2) - (bottom / 2);
            canvas.drawText(text, centerX, centerY, textPaint);
        }
    }
}
