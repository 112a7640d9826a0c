/*
 * Draws a progress line around the border of a rectangle, over a blurred cover image, a dark mask
 * and an optional percent label. The first setProgress call builds these child views. reset
 * removes them, and the next setProgress builds them again. The geometry comes from onSizeChanged
 * (the full view width) or from setMargin (a horizontal slice), whichever ran last.
 * onDrawForeground turns the progress into a length along the perimeter. It then calls the
 * cumulative drawSegment methods to paint each finished edge before drawing the partial one.
 */
package com.dordeno.mobile.cloud.template.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.privatra.vivashow.library.commonutils.imageloader.ImageOptions;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.log.AppLogger;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PlayerProgressLayout extends FrameLayout {
    public static final String TAG = "PlayerProgressLayout";

    public int progress;   //当前进度
    public int maxValue;   //最大进度

    public float height;   //进度区域高度
    public float totalLength;  //进度区域周长
    public float segmentWidth; // 进度区域宽度
    public float marginLeft;
    public float marginRight;
    public float endX; //右边界x坐标


    public Paint paint;
    public int color;
    public float strokeWidth;
    /**
     * The defaults of 4 and 14 survive only when nothing reassigns them. Both the context-only
     * constructor and readStyleAttributes (with non-null attrs) set them to half the stroke width,
     * which keeps the whole stroke inside the edges it insets.
     */
    public int offsetX = 4;
    public int offsetY = 14;
    public float valueSize;
    public int valueColor;
    public boolean showValue;
    public TextView valueText;
    public String coverUrl = "";
    public ImageView coverImage;
    public FrameLayout maskLayout;

    /**
     * hasViews stops the child views from being added twice. isCleared makes each foreground draw
     * after reset wipe the canvas first.
     */
    public boolean hasViews = false;
    public boolean isCleared = false;

    /**
     * With no XML attributes, colors and sizes come straight from resources, maxValue is 100 and
     * the label is shown.
     */
    public PlayerProgressLayout(@NonNull Context context) {
        super(context);
        color = context.getResources().getColor(R.color.library_tool_engine_player_progress_color);
        strokeWidth = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width);
        valueSize = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size);
        valueColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color);
        maxValue = 100;
        showValue = true;
        offsetX = (int) (strokeWidth / 2);
        offsetY = (int) (strokeWidth / 2);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
        initPaint();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Uses segmentWidth and marginLeft as they are at the time of the call, so the size or margins
     * must be set before the first setProgress. Later changes to the geometry do not resize these
     * children. The cover image and mask are new on every call, but valueText is created once and
     * added back after a reset.
     */
    public void addProgressViews() {
        // step1: add cover image
        coverImage = new ImageView(getContext());
        LayoutParams coverImageParam = new LayoutParams((int) segmentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        coverImageParam.leftMargin = (int) marginLeft;
        coverImage.setLayoutParams(coverImageParam);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage);
        // The cover is loaded from coverUrl with a blur of radius 20 and sampling 8.
        GlideUtils.loadWithRequestOptions(coverImage, coverUrl, ImageOptions.create().setTransformation(new BlurTransformation(20, 8)));

        // step2: add mask view
        maskLayout = new FrameLayout(getContext());
        LayoutParams maskLayoutParam = new LayoutParams((int) segmentWidth, LayoutParams.MATCH_PARENT);
        maskLayoutParam.leftMargin = (int) marginLeft;
        maskLayout.setLayoutParams(maskLayoutParam);
        // Black at alpha 0x66, about 40% opacity, laid over the blurred cover.
        maskLayout.setBackgroundColor(Color.parseColor("#66000000"));
        addView(maskLayout);

        // step3: percent text
        if (showValue) {
            if (valueText == null) {
                valueText = new TextView(getContext());
                valueText.setTextColor(valueColor);
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
                valueText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din));

                LayoutParams valueTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                valueTextParam.gravity = Gravity.CENTER;
                valueText.setLayoutParams(valueTextParam);
            }
            addView(valueText);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The whole width becomes the segment and the right edge, replacing the values from
        // setMargin while marginLeft stays as it was. A later setMargin call computes these again.
        segmentWidth = w;
        height = h;
        endX = w;
        // The perimeter of the w by h box; for example, 200 by 100 gives 600.
        totalLength = w * 2 + h * 2;
    }


    /**
     * Does nothing when attrs is null. Otherwise each attribute falls back to the resource default
     * the context-only constructor uses, and maxValue falls back to 100.
     */
    public final void readStyleAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayerProgress);
            color = array.getColor(R.styleable.PlayerProgress_progressColor, context.getResources().getColor(R.color.library_tool_engine_player_progress_color));
            strokeWidth = array.getDimension(R.styleable.PlayerProgress_progressWidth, context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width));
            valueSize = array.getDimension(R.styleable.PlayerProgress_progressValueSize, context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size));
            valueColor = array.getColor(R.styleable.PlayerProgress_progressColor, context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color));
            maxValue = array.getInt(R.styleable.PlayerProgress_progressMaxValue, 100);
            showValue = array.getBoolean(R.styleable.PlayerProgress_isShowProgressValue, true);
            array.recycle();
            offsetX = (int) (strokeWidth / 2);
            offsetY = (int) (strokeWidth / 2);
        }
    }

    /**
     * Must run after color and strokeWidth are set, because the paint takes their values now.
     * Changing those fields later does not update the paint.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        AppLogger.debug(TAG, "paint width:" + strokeWidth);
    }

    /**
     * Marks the view cleared and sets progress to 0 before removing the children. The next draw
     * then wipes the canvas, and with hasViews false the next setProgress builds the children
     * again. If no children existed yet, setProgress(0) builds them here first and they are
     * removed right away.
     */
    public void reset() {
        isCleared = true;
        setProgress(0);
        requestLayout();
        removeView(valueText);
        removeView(coverImage);
        removeView(maskLayout);
        hasViews = false;
    }

    /**
     * Builds the children on the first call after construction or reset, and only then sets
     * isCleared back to false. When showValue is true, this relies on valueText existing, which
     * addProgressViews guarantees.
     */
    public void setProgress(int newProgress) {
        if (!hasViews) {
            addProgressViews();
            hasViews = true;
            isCleared = false;
        }
        this.progress = newProgress;
        if (showValue) {
            valueText.setText(newProgress + "%");
        }
        invalidate();
        AppLogger.debug(TAG, "update progress:" + newProgress + " and invalidate");
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (isCleared) {
            // CLEAR mode erases whatever super drew in this frame after a reset.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Maps progress onto the perimeter. For example, width 200, height 100 and maxValue 100
        // give a totalLength of 600. Progress 50 then gives 300, which falls in the third branch,
        // covering 250 to 350.
        float curLength = (progress * 1.0f) / (maxValue * 1.0f) * totalLength;
        AppLogger.debug(TAG, "cur length:" + curLength + " cur progress:" + progress);
        // 绘制第一段竖直
        if (curLength < height / 2) {
            float x1 = marginLeft + offsetX;
            float y1 = height / 2;
            float x2 = marginLeft + offsetX;
            float y2 = height / 2 - curLength;
            canvas.drawLine(x1, y1, x2, y2, paint);
            AppLogger.debug(TAG, "draw one: (" + x1 + "," + y1 + ") -> (" + x2 + "," + y2 + ")");
        }
        // 绘制第二段横向
        else if (curLength >= height / 2 && curLength < height / 2 + segmentWidth) {
            drawSegmentOne(canvas);
            float x1 = marginLeft;
            float y1 = offsetY;
            float x2 = curLength - height / 2 + marginLeft;
            float y2 = offsetY;
            canvas.drawLine(x1, y1, x2, y2, paint);
            AppLogger.debug(TAG, "draw two: (" + x1 + "," + y1 + ") -> (" + x2 + "," + y2 + ")");
        }
        // 绘制第三段竖直
        else if (curLength >= height / 2 + segmentWidth && curLength < height * 1.5f + segmentWidth) {
            drawSegmentTwo(canvas);
            float x1 = endX - offsetX;
            float y1 = offsetY;
            float x2 = endX - offsetX;
            float y2 = curLength - segmentWidth - height / 2;
            canvas.drawLine(x1, y1, x2, y2, paint);
            AppLogger.debug(TAG, "draw three: (" + x1 + "," + y1 + ") -> (" + x2 + "," + y2 + ")");
        }
        // 绘制第四段横向
        else if (curLength >= height * 1.5f + segmentWidth && curLength < height * 1.5f + segmentWidth * 2) {
            drawSegmentThree(canvas);
            float x1 = endX;
            float y1 = height - offsetY;
            float x2 = endX - (curLength - (height * 1.5f + segmentWidth));
            float y2 = height - offsetY;
            canvas.drawLine(x1, y1, x2, y2, paint);
            AppLogger.debug(TAG, "draw four: (" + x1 + "," + y1 + ") -> (" + x2 + "," + y2 + ")");
        }
        // 绘制第五段竖直
        else if (curLength >= height * 1.5f + segmentWidth * 2 && curLength < totalLength) {
            drawSegmentFour(canvas);
            float x1 = marginLeft + offsetX;
            float y1 = height - offsetY;
            float x2 = marginLeft + offsetX;
            float y2 = height - (curLength - (height * 1.5f + segmentWidth * 2));
            canvas.drawLine(x1, y1, x2, y2, paint);
            AppLogger.debug(TAG, "draw five: (" + x1 + "," + y1 + ") -> (" + x2 + "," + y2 + ")");
        }
        // 绘制完成
        else if (curLength >= totalLength - 0.1) {
            drawSegmentFive(canvas);
            AppLogger.debug(TAG, "draw complete");
        }
    }

    /**
     * Each drawSegment method draws the one before it first, so drawSegmentN paints the first N
     * edges in full. Edge one is the left side, from the middle up to the top.
     */
    public final void drawSegmentOne(Canvas canvas) {
        canvas.drawLine(marginLeft + offsetX, height / 2, marginLeft + offsetX, offsetY, paint);
    }

    public final void drawSegmentTwo(Canvas canvas) {
        drawSegmentOne(canvas);
        canvas.drawLine(marginLeft, offsetY, endX, offsetY, paint);
    }

    public final void drawSegmentThree(Canvas canvas) {
        drawSegmentTwo(canvas);
        canvas.drawLine(endX - offsetX, offsetY, endX - offsetX, height - offsetY, paint);
    }

    public final void drawSegmentFour(Canvas canvas) {
        drawSegmentThree(canvas);
        canvas.drawLine(endX, height - offsetY, marginLeft, height - offsetY, paint);
    }

    public final void drawSegmentFive(Canvas canvas) {
        drawSegmentFour(canvas);
        canvas.drawLine(marginLeft + offsetX, height - offsetY, marginLeft + offsetX, height / 2, paint);
    }

    /**
     * Takes effect only at the next addProgressViews, which runs on the first setProgress after
     * construction or reset.
     */
    public void setCoverUrl(String newCoverUrl) {
        this.coverUrl = newCoverUrl;
    }

    /**
     * Limits the border to the slice between the two x positions. totalLength uses the current
     * height, so call this after onSizeChanged has set it. Before that, height is 0 and the
     * perimeter is just twice the width. A later size change overwrites segmentWidth, endX and
     * totalLength.
     */
    public void setMargin(float marginLeft, float marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.segmentWidth = marginRight - marginLeft;
        this.endX = marginRight;
        this.totalLength = (marginRight - marginLeft) * 2 + this.height * 2;
        AppLogger.debug(TAG, "margin left:" + marginLeft + " margin right:" + marginRight);
        AppLogger.debug(TAG, "total length:" + totalLength + " width:" + segmentWidth + " height:" + height);
    }
}
