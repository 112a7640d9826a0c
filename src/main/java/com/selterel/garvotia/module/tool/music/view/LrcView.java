/*
 * Scrolling lyric view: draws every line dimly, then, inside a vertical band between the selection
 * start and end times, draws selected lines bright, played lines solid and the current line split
 * by a moving gradient edge. setLrc stacks lines at fixed vertical steps, and setProgress,
 * setSelectStart and setSelectEnd change scrollOffset to bring a time to the vertical centre. A
 * drag beyond 20 px scrolls by hand and sets freeMode, which stops setProgress from re-centring
 * until setFreeMode(false); a shorter touch is reported to LrcClickListener as a click.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

public class LrcView extends View {
    /**
     * All four paints share text size and centre alignment; active is drawn for lines overlapping
     * the selection, and progress carries the gradient shader.
     */
    public Paint activePaint;
    public Paint inactivePaint;
    public Paint playedPaint;
    public Paint progressPaint;
    /**
     * Translated on each draw of the current line to move the gradient's colour switch along the
     * text.
     */
    public Matrix gradientMatrix;

    /**
     * lineHeight is the rounded-up ascent-to-descent height; lines sit lineHeight + lineSpacing
     * apart.
     */
    public int lineHeight;
    public int textSize;
    public int lineSpacing;

    public ArrayList<LrcLine> lines;
    /**
     * Used only by reset, as the new selection end; setMax therefore leaves the current selection
     * alone.
     */
    public long maxProgress = 30000;
    public long progress = 0;
    // 选中中的歌词的起始时间
    public long selectStart = 0;
    // 选中中的歌词的结束时间
    public long selectEnd = 30000;

    // 垂直方向文字绘制对齐元素
    public float baselineOffset;

    /**
     * -1 means no gesture is in progress; up and cancel set both back to -1.
     */
    public float touchX = -1;
    public float touchY = -1;
    /**
     * Absolute vertical movement summed over the current gesture until it reaches 20 px.
     */
    public float moveDistance = 0;

    /**
     * Added to each line's yOffset to get its on-screen centre y.
     */
    public float scrollOffset;

    public int viewWidth;
    public int viewHeight;

    public LrcClickListener listener;

    // 拖动中
    public boolean freeMode;

    public static class LrcLine {
        public String text;
        public long startTime;
        public long endTime;
        /**
         * Unscrolled centre y of the line, assigned by setLrc.
         */
        public float yOffset;
    }

    public interface LrcClickListener {
        void onClick();
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setTextSize(textSize);
        activePaint.setTextAlign(Paint.Align.CENTER);
        activePaint.setColor(Color.WHITE);

        // 普通歌词的颜色
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setTextSize(textSize);
        inactivePaint.setTextAlign(Paint.Align.CENTER);
        inactivePaint.setColor(0x33ffffff);

        // 已播放歌词的颜色
        playedPaint = new Paint();
        playedPaint.setAntiAlias(true);
        playedPaint.setTextSize(textSize);
        playedPaint.setTextAlign(Paint.Align.CENTER);
        playedPaint.setColor(Color.WHITE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setTextSize(textSize);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        // Both stops at 0 give a hard switch between the dim and white colours at the shader's
        // origin instead of a blend; CLAMP extends each colour across its side.
        int[] colors = {0x33ffffff, Color.WHITE};
        float[] positions = {0f, 0f};
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 10f, 0f, colors, positions, Shader.TileMode.CLAMP);
        gradientMatrix = new Matrix();
        linearGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(linearGradient);

        // baselineOffset is minus the midpoint of top and bottom, so drawing at y + baselineOffset
        // centres the text box on y: with top -20 and bottom 6 it is 7, placing the box from y -
        // 13 to y + 13.
        Paint.FontMetrics fm = inactivePaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float textCenterVerticalBaselineY = -fm.top / 2 - fm.bottom / 2;
        baselineOffset = textCenterVerticalBaselineY;
        lineHeight = (int)Math.ceil(textHeight);

        lineSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.f, getResources().getDisplayMetrics());
        lines = new ArrayList<>();

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void reset() {
        progress = 0;
        selectStart = 0;
        selectEnd = maxProgress;

        lines.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        float start = 0;
        float bottom = 0;

        for (LrcLine line : lines) {
            float baseline = line.yOffset + scrollOffset;
            // Skips lines whose text band lies entirely above or below the view.
            if (baseline < viewHeight && baseline + baselineOffset + lineHeight > 0) {
                // 在屏幕内才绘制
                canvas.drawText(line.text, viewWidth / 2, baseline + baselineOffset, inactivePaint);

            }

            // Maps the selection start to a y inside the line that contains it: the elapsed
            // fraction of the line minus 0.5, times lineHeight. For a line from 1000 to 3000
            // centred at 40 with lineHeight 16, time 1000 gives 32 and 2000 gives 40. If no line
            // contains the time, start stays 0; bottom works the same way.
            if (selectStart >= line.startTime && selectStart <= line.endTime) {
                start = baseline + (((selectStart - line.startTime) * 1f / (line.endTime - line.startTime)) - 0.5f) * lineHeight;
            }
            if (selectEnd >= line.startTime && selectEnd <= line.endTime) {
                bottom = baseline + (((selectEnd - line.startTime) * 1f / (line.endTime - line.startTime)) - 0.5f) * lineHeight;
            }
        }

        canvas.save();
        // Only this band is drawn bright, so a selection can begin or end partway through a line.
        canvas.clipRect(0, start, viewWidth, bottom);
        for (LrcLine line : lines) {
            if (line.endTime < selectStart || line.startTime > selectEnd) {
                continue;
            }
            canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, activePaint);

            // A line that ended before progress is drawn solid, one containing progress gets the
            // gradient, and later lines keep only the active paint.
            if (line.endTime < progress) {
                // 绘制已经播放的歌词
                canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, playedPaint);
            } else if (line.startTime <= progress) {
                // 绘制正在播放的歌词
                float width = progressPaint.measureText(line.text);
                gradientMatrix.reset();
                // The edge sits at the text's left edge plus its width times the elapsed fraction:
                // view width 400, text width 100 and fraction 0.25 give 150 + 25 = 175.
                gradientMatrix.postTranslate((viewWidth / 2 - width / 2) + width * ((progress - line.startTime) * 1f / (line.endTime - line.startTime)), 0);
                // 向右移动渐变颜色
                progressPaint.getShader().setLocalMatrix(gradientMatrix);
                canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, progressPaint);
            }

        }
        canvas.restore();
    }

    /**
     * Unless a size is exact, the screen's width or height is used, capped by the parent's limit
     * under AT_MOST; the result is kept in viewWidth and viewHeight for onDraw.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重写 onMeasure 给予歌词文本内容一个默认的填充大小
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // accordingly adjust width, when it is not MeasureSpec.EXACTLY
            int size = getResources().getDisplayMetrics().widthPixels;

            if (widthSpecMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, widthSpecSize);
            }

            widthSpecSize = size;
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // accordingly adjust height, when it is not MeasureSpec.EXACTLY
            int size = getResources().getDisplayMetrics().heightPixels;

            if (heightSpecMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, heightSpecSize);
            }

            heightSpecSize = size;
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    // 拖拽歌词导致移动。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
        // ACTION_DOWN has no break and falls through to ACTION_MOVE; with the position just
        // stored, dY is 0, so the down event scrolls nothing.
        case MotionEvent.ACTION_DOWN:
            if (touchX == -1 || touchY == -1) {
                touchX = x;
                touchY = y;
                moveDistance = 0;
            }

        case MotionEvent.ACTION_MOVE:
            if (touchX == -1 || touchY == -1) {
                touchX = x;
                touchY = y;
            }
            float dY = y - touchY;
            // Movement below 20 px is only counted; after that, each move scrolls by dY and sets
            // freeMode.
            if (moveDistance < 20) {
                moveDistance += Math.abs(dY);
            } else {
                freeMode = true;
                // 修改歌词的距离
                scrollOffset += dY;
                invalidate();
            }

            touchX = x;
            touchY = y;

            return true;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchX = -1;
            touchY = -1;

            // A gesture that stayed under 20 px counts as a click.
            if (moveDistance < 20 && listener != null) {
                listener.onClick();
            }

            return true;
        default:
            break;
        }

        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }

    public void setFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
        // Leaving free mode re-centres on the line at the current progress.
        if (!freeMode) {
            setProgress(progress);
        }
    }

    public void setListener(LrcClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the lines, placing line i at i * (lineSpacing + lineHeight), e.g. 0, 20, 40 for
     * height 16 and spacing 4; no redraw is requested here.
     */
    public void setLrc(List<com.selterel.garvotia.module.widget.lrc.LrcLine> lrc) {
        lines.clear();
        LrcLine line;
        com.selterel.garvotia.module.widget.lrc.LrcLine lrcData;
        for (int i = 0; i < lrc.size(); i++) {
            lrcData = lrc.get(i);
            line = new LrcLine();
            line.text = lrcData.text;
            line.startTime = lrcData.startTime;
            line.endTime = lrcData.endTime;
            line.yOffset = i * (lineSpacing + lineHeight);
            lines.add(line);
        }
    }

    public void setMax(int max) {
        this.maxProgress = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        // Centres the line whose time range contains progress at half the view height; if several
        // match, the last one wins, and if none match, the scroll is unchanged.
        if (!freeMode) {
            // 将歌词的位置变到中央
            for (LrcLine line : lines) {
                if (line.startTime <= progress && line.endTime >= progress) {
                    scrollOffset = getHeight() / 2 - line.yOffset;
                }
            }
        }
        invalidate();
    }

    /**
     * Also enters free mode, so later progress updates no longer re-centre; with shouldScroll, the
     * y of end, computed as in onDraw, is moved to the centre.
     */
    public void setSelectEnd(long end, boolean shouldScroll) {
        selectEnd = end;
        freeMode = true;
        if (shouldScroll) {
            // 将选中位置移动到中央
            for (LrcLine line : lines) {
                if (line.startTime <= end && line.endTime >= end) {
                    scrollOffset = getHeight() / 2 - (line.yOffset + (((end - line.startTime) * 1f / (line.endTime - line.startTime)) - 0.5f) * lineHeight);
                }
            }
        }
        invalidate();
    }

    /**
     * Same as setSelectEnd, applied to the selection start.
     */
    public void setSelectStart(long start, boolean shouldScroll) {
        selectStart = start;
        freeMode = true;
        if (shouldScroll) {
            // 将选中位置移动到中央
            for (LrcLine line : lines) {
                if (line.startTime <= start && line.endTime >= start) {
                    scrollOffset = getHeight() / 2 - (line.yOffset + (((start - line.startTime) * 1f / (line.endTime - line.startTime)) - 0.5f) * lineHeight);
                }
            }
        }
        invalidate();
    }
}
