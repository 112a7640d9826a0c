/*
 * Shows timed lyrics as a scrolling list that keeps the selected line at the top of a shaded band.
 * setLrc copies the segments and marks them for layout, and the next onDraw wraps each line to the
 * width between the side paddings and stacks the blocks. setDuration maps a playback time plus the
 * stored offset to a line. It then either snaps to that line or runs a 300 ms animation that moves
 * scrollOffset and focusY from the current line's values to the target's. onDraw reads these
 * shared fields and draws only rows above focusY, with the selected line in the brighter paint.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selterel.garvotia.module.widget.lrc.LrcLine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AutoLrcView extends View {
    private Paint activePaint;
    private Paint inactivePaint;
    private Paint fadePaint;

    private int textSize;
    private int lineSpacing;
    private int blockGap;

    private float baselineOffset;

    private int lineHeight;
    private int topMargin;

    /**
     * Added to every time passed to setDuration; both setLrc overloads set it.
     */
    private int timeOffset;

    private ArrayList<LyricLine> lines;
    private int sidePadding;
    /**
     * Set by setLrc with segments, so the next onDraw recomputes every block's top, wrapping and
     * height, because wrapping needs the view width.
     */
    private boolean needsLayout;

    /**
     * True between the scroll animator's start and end; while it is set, onDraw highlights
     * targetIndex instead of currentIndex.
     */
    private boolean animating;
    private RectF clipRect = new RectF();
    /**
     * currentIndex is the line the view has settled on; targetIndex is the line most recently
     * chosen by setDuration.
     */
    private int currentIndex = 0;
    private int targetIndex = 0;
    /**
     * focusY is the bottom of the shaded band and the cut-off for drawn rows; scrollOffset is the
     * negated top of the line being scrolled to.
     */
    private float focusY = 0;
    private float scrollOffset = 0;
    private ValueAnimator scrollAnimator;

    public AutoLrcView(Context context) {
        this(context, null);
    }

    public AutoLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setTextSize(textSize);
        activePaint.setTextAlign(Paint.Align.CENTER);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setTextSize(textSize);
        inactivePaint.setTextAlign(Paint.Align.CENTER);
        inactivePaint.setColor(0xFFFFFFFF);
        inactivePaint.setAlpha(0x99);

        Paint.FontMetrics fontMetrics = activePaint.getFontMetrics();
        float top = fontMetrics.top;//基线上面的高度
        float bottom = fontMetrics.bottom;//基线下面的高度

        //这样能够让文字上下居中
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Negated mean of top and bottom: the distance from a row's vertical centre down to the
        // baseline, used in onDraw's baseLine.
        baselineOffset = -top / 2.0f - bottom / 2.0f;
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        lineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        blockGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        lines = new ArrayList<>();
    }

    /**
     * 清空歌词
     */
    public void clearLrc() {
        lines.clear();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        // Built once at first draw, so the gradient spans the width the view had then: transparent
        // at both edges and 0x4D black in the middle.
        if (fadePaint == null) {
            fadePaint = new Paint();
            fadePaint.setAntiAlias(true);
            LinearGradient gradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{0, 0x4D000000, 0}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            fadePaint.setShader(gradient);
        }

        // 居中不动的歌词基线
        float baseLine = baselineOffset + lineHeight / 2 + topMargin;
        if (needsLayout) {
            needsLayout = false;
            // Blocks stack from 0 with blockGap between them; a block of n rows is n * lineHeight
            // + (n - 1) * lineSpacing tall, e.g. 2 rows of 36 with spacing 4 give 76.
            int topY = 0;
            for (int i = 0; i < lines.size(); i++) {
                LyricLine lyricLine = lines.get(i);
                lyricLine.top = topY;
                lyricLine.wrappedLines = wrapText(lyricLine.text, getWidth() - sidePadding * 2, activePaint);
                lyricLine.height = lyricLine.wrappedLines.size() * lineHeight + (lyricLine.wrappedLines.size() - 1) * lineSpacing;
                topY += lyricLine.height + blockGap;

            }
            // Layout changes block heights, so the band height for the settled line is recomputed.
            focusY = getFocusY(currentIndex);
        }

        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = getWidth();
        clipRect.bottom = focusY;
        canvas.drawRect(clipRect, fadePaint);
        Paint paint;
        for (int i = 0; i < lines.size(); i++) {
            LyricLine line = lines.get(i);
            for (int j = 0; j < line.wrappedLines.size(); j++) {
                // Rows sit lineHeight + lineSpacing apart inside their block, and all are shifted
                // by scrollOffset, which is 0 or negative.
                float top = line.top + j * lineSpacing + j * lineHeight + scrollOffset;
                float bottom = top + baseLine;
                if (animating) {
                    paint = i == targetIndex ? activePaint : inactivePaint;
                } else {
                    paint = i == currentIndex ? activePaint : inactivePaint;
                }
                // Skips rows more than one row pitch above the view and rows starting at or below
                // the band's bottom, so only rows inside the band are drawn.
                if (top < -lineSpacing - lineHeight || top >= focusY) {
                    continue;
                }
                // With centre-aligned paints, getWidth() / 2 is the horizontal middle of the text.
                canvas.drawText(line.wrappedLines.get(j), getWidth() / 2, bottom, paint);
            }
        }

    }

    /**
     * Picks the line for a playback time and moves to it, animated when animating is true. The
     * parameter shadows the field, so the listeners below write the field through
     * AutoLrcView.this.
     */
    public void setDuration(int time, boolean animating) {
        time += timeOffset;
        // a time of zero selects the first line
        int index = 0;
        if (time != 0) {
            index = -1;
            // Both ends are inclusive, and when ranges overlap the last matching line wins; if
            // none matches, index stays -1 and the view keeps its line.
            for (int i = 0; i < lines.size(); i++) {
                LyricLine lyricLine = lines.get(i);
                if (lyricLine.startTime <= time && lyricLine.endTime >= time) {
                    index = i;
                }
            }
        }

        if (index == -1) {
            return;
        }

        // 如果切换歌词，播放动画
        if (index != targetIndex) {
            targetIndex = index;
            if (animating) {
                // The animator and its listeners are created once and reused; they read
                // currentIndex and targetIndex on each frame, so later calls only change
                // targetIndex and restart.
                if (scrollAnimator == null) {
                    scrollAnimator = ValueAnimator.ofFloat(0, 1);
                    scrollAnimator.setDuration(300);
                    scrollAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            AutoLrcView.this.animating = false;
                            // Settling here makes the next animation start from the line just
                            // reached.
                            currentIndex = targetIndex;
                            invalidate();
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            AutoLrcView.this.animating = true;
                            invalidate();
                        }
                    });
                    scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float rate = (float) valueAnimator.getAnimatedValue();
                            float focusCurOffset = getFocusY(currentIndex);
                            float focusTargetOffset = getFocusY(targetIndex);
                            // Linear blend by the animated fraction: with a band bottom of 134 for
                            // the current line, 90 for the target and rate 0.5, focusY is 112.
                            focusY = focusCurOffset + (focusTargetOffset - focusCurOffset) * rate;

                            float offsetCur = getScrollOffset(currentIndex);
                            float offsetTarget = getScrollOffset(targetIndex);
                            scrollOffset = offsetCur + (offsetTarget - offsetCur) * rate;
                            invalidate();
                        }
                    });
                }
                // Cancelling a running ValueAnimator also fires onAnimationEnd, which sets
                // currentIndex to the newly assigned targetIndex before the restart.
                if (scrollAnimator.isRunning()) {
                    scrollAnimator.cancel();
                }
                scrollAnimator.start();
            } else {
                // Without animation, jump straight to the target's band and offset and settle on
                // it.
                focusY = getFocusY(targetIndex);
                scrollOffset = getScrollOffset(targetIndex);
                currentIndex = targetIndex;
                invalidate();
            }
        }
    }

    /**
     * Band height for a line: its own height, plus the next line's height and blockGap when there
     * is a next line, plus two thirds of a row in integer math. E.g. heights 40 and 40, blockGap
     * 30 and lineHeight 36 give 40 + 70 + 24 = 134. Indexes past the end are clamped to the last
     * line; an empty list gives 0.
     */
    private float getFocusY(int lineIndex) {
        if (lines.isEmpty()) {
            return 0;
        }
        if (lineIndex > lines.size() - 1) {
            lineIndex = lines.size() - 1;
        }
        float focusY = lines.get(lineIndex).height;
        if (lineIndex + 1 < lines.size()) {
            LyricLine next = lines.get(lineIndex + 1);
            focusY += next.height + blockGap;
        }
        // 当前一句歌词中心位置在屏幕的中心
        focusY += lineHeight * 2 / 3;
        return focusY;
    }

    /**
     * Negated top of the line, so adding it in onDraw brings that line's first row to the top of
     * the view; out-of-range indexes give 0.
     */
    private float getScrollOffset(int targetIndex) {
        if (lines == null || targetIndex < 0 || targetIndex >= lines.size()) {
            return 0;
        }
        return -lines.get(targetIndex).top;
    }

    /**
     * Replaces all lines with copies of the segments' text and times and leaves wrapping to the
     * next draw. A non-empty list reselects with setDuration(0, true), which selects the first
     * line when the offset is zero.
     */
    public void setLrc(int offset, List<LrcLine> segments) {
        this.timeOffset = offset;
        lines.clear();
        if (segments != null) {
            for (int i = 0; i < segments.size(); i++) {
                LrcLine segment = segments.get(i);
                LyricLine lyricLine = new LyricLine();
                lyricLine.text = segment.text;
                lyricLine.startTime = segment.startTime;
                lyricLine.endTime = segment.endTime;
                lines.add(lyricLine);
            }
        }
        needsLayout = true;
        if (lines.size() == 0) {
            invalidate();
        } else {
            setDuration(0, true);
        }
    }


    /**
     * Changes only the time offset and reselects a line without animation; the lines and their
     * layout are kept.
     */
    public void setLrc(int offset) {
        this.timeOffset = offset;
        if (lines.size() == 0) {
            invalidate();
        } else {
            setDuration(0, false);
        }
    }

    /**
     * Text and times copied from an LrcLine, plus the wrapped rows, top and height that onDraw
     * fills in during layout.
     */
    private static class LyricLine {
        public String text;
        public long startTime;
        public long endTime;

        public List<String> wrappedLines;
        public float top;
        public float height;
    }

    /**
     * Splits text into rows no wider than width by taking the first row from splitLine and
     * repeating on the rest. It adds at least one row, so empty text gives one empty row and keeps
     * the height formula at one row.
     */
    public List<String> wrapText(String text, int width, Paint paint) {

        List<String> lines = new LinkedList<>();

        while (true) {
            String[] rowAndRest = splitLine(text, width, paint);
            String line = rowAndRest[0];
            text = rowAndRest[1];
            lines.add(line);
            if (text.length() <= 0) break;
        }

        return lines;
    }

    public static String[] splitLine(String text, int width, Paint paint) {

        // Words go greedily into the first row while it fits. The first word that does not fit,
        // and every word after it, moves to the remainder, so word order is kept.
        String[] words = text.split(" ");
        StringBuffer row = new StringBuffer();
        StringBuffer rest = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            // a word wider than the line still takes the line, so wrapping always advances
            if (rest.length() == 0 && (row.length() == 0 || paint.measureText(row.toString() + words[i]) <= width))
                row.append(words[i] + " ");
            else
                rest.append(words[i] + " ");
        }

        // Trimming drops the trailing space that each append adds. E.g. if "hello world" fits but
        // "hello world again" does not, this returns "hello world" and "again".
        return new String[]{row.toString().trim(), rest.toString().trim()};

    }
}
