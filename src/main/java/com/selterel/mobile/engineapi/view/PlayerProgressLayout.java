/*
 * Draws a progress stroke around the border of a rectangular track. The stroke sits over a blurred
 * cover image, a dimming mask and, optionally, a percentage label with a looping Lottie animation.
 * The track spans the whole view width unless setMargin narrows it to marginLeft..endX, and
 * onSizeChanged supplies its height and perimeter. The first setProgress call builds the child
 * views through initViews, so setCoverUrl and setMargin take effect only if they come first;
 * removeProgressView tears the children down and the next setProgress rebuilds them.
 * onDrawForeground turns progress into a length along the perimeter, then draws the finished
 * border segments plus one partial segment, starting at the middle of the left edge and going
 * clockwise.
 */
package com.selterel.mobile.engineapi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.privatra.vivashow.library.commonutils.imageloader.ImageOptions;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.log.AppLogger;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PlayerProgressLayout extends FrameLayout {

    public static final String TAG = "PlayerProgressLayout";

    /**
     * Translucent layer laid over coverImage with the same width and left margin; created in
     * initViews and detached by removeProgressView.
     */
    public FrameLayout coverMask = null;

    public ImageView coverImage = null;

    /**
     * True once setProgress has run initViews; removeProgressView clears it so the next
     * setProgress builds the children again.
     */
    public boolean viewsCreated = false;

    // 是否已经被移除
    public boolean progressRemoved = false;

    public String coverUrl;

    public Paint paint;
    // 进度条的颜色
    public int progressColor;
    // 进度条的线宽
    public float progressStrokeWidth;
    // 内部值的字体大小
    public float valueTextSize;
    // 内部值的字体颜色
    public int valueColor;
    // 进度的最大值，默认100
    public int maxValue;
    // 进度值
    public int progress;
    // 上一次修改进度达到的最大值进度
    public int maxProgressReached;
    // 是否显示百分比
    public boolean showValue;

    // 进度内容
    public TextView valueText;

    /**
     * Points at the animation view of the latest initViews call; the async composition callback
     * compares against it and removeProgressView nulls it, so a late result is ignored.
     */
    private LottieAnimationView lottieView;

    // 边框一周的总长度
    public float totalLength;
    /**
     * Left edge of the track in view pixels, 0 unless setMargin was called; endX is the matching
     * right edge and trackWidth the distance between them.
     */
    public float marginLeft;
    public float marginRight;
    public float trackWidth;
    public float trackHeight;
    public float endX;

    /**
     * Both insets become half the stroke width once a constructor or readStyle sets them; the
     * literal values remain only when attrs is null.
     */
    public int topInset = 14;

    public int leftInset = 4;

    public PlayerProgressLayout(@NonNull Context context) {
        super(context);
        // Without attributes, colors, stroke width and text size come from the library resources,
        // the label is hidden and maxValue is 100.
        progressColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_color);
        progressStrokeWidth = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width);
        valueTextSize = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size);
        valueColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color);
        maxValue = 100;
        showValue = false;
        // Inset by half the stroke so a line drawn along each track edge lies fully inside the
        // track rather than half outside it.
        leftInset = (int) (progressStrokeWidth/ 2);
        topInset = (int) (progressStrokeWidth/2);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // readStyle reads nothing when attrs is null, so the fields then keep their initial
        // values, including maxValue 0.
        readStyle(context, attrs);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        initPaint();
    }

    /**
     * Builds the children in drawing order: blurred cover, mask, then, when showValue is set, the
     * percentage text and, once its composition loads, the Lottie view on top. Layout params use
     * the current marginLeft and trackWidth.
     */
    public void initViews() {
        coverImage = new ImageView(getContext());
        LayoutParams params = new LayoutParams((int) trackWidth, LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) marginLeft;
        coverImage.setLayoutParams(params);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage);

        if (!TextUtils.isEmpty(coverUrl)) {
            if (!coverUrl.startsWith("http") && !coverUrl.startsWith("file://")) {
                coverUrl = "file://" + coverUrl;
            }
            GlideUtils.loadWithOptions(coverImage, coverUrl, ImageOptions.create().setTransformation(
                    new BlurTransformation(20, 8)
            ));
        }

        coverMask = new FrameLayout(getContext());
        LayoutParams maskParams = new LayoutParams((int) trackWidth, LayoutParams.MATCH_PARENT);
        maskParams.leftMargin = (int) marginLeft;
        coverMask.setLayoutParams(maskParams);
        coverMask.setBackgroundColor(Color.parseColor("#66000000"));
        addView(coverMask);


        if (showValue) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
            lottieView = lottieAnimationView;
            lottieAnimationView.setProgress(0f);
            // Loops until removeProgressView cancels it.
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            // Half the track width wide, centred in the layout.
            LayoutParams layoutParams = new LayoutParams(
                    (int) (trackWidth * 0.5),
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER;
            lottieAnimationView.setLayoutParams(layoutParams);


            // The TextView is created once and reused across rebuilds; removeProgressView only
            // detaches it, so its text and size persist.
            if (valueText == null) {
                valueText = new TextView(getContext());
                valueText.setTextColor(valueColor);
                float density = getContext().getResources().getDisplayMetrics().density;
                // On screens with density above 2 the resource size is replaced by 22, which
                // setTextSize reads as scaled pixels.
                if (density > 2) {
                    valueTextSize = 22;
                }
                valueText.setTextSize(valueTextSize);
                valueText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din));
                LayoutParams valItemParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
                valItemParams.gravity = Gravity.CENTER;
                valItemParams.rightMargin = ScreenUtils.dpToPx(getContext(), 12.0F);
                valueText.setLayoutParams(valItemParams);
            }

            addView(valueText);

            // The composition loads asynchronously; the view is attached only when it arrives.
            LottieCompositionFactory.fromAsset(getContext(), "export_progress_lottie.json").addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            // Drop a result for a view that has since been replaced, or nulled by
                            // removeProgressView.
                            if (lottieView != lottieAnimationView) {
                                return;
                            }
                            // Detach first so the same view is never added twice if the callback
                            // fires again.
                            if (lottieAnimationView.getParent() != null) {
                                ((ViewGroup) lottieAnimationView.getParent()).removeView(lottieAnimationView);
                            }
                            lottieAnimationView.setComposition(composition);
                            addView(lottieAnimationView);
                            lottieAnimationView.playAnimation();
                        }
                    });
        }
    }

    /**
     * Full border: segments one to four, then the lower half of the left edge from the bottom
     * inset up to the vertical middle, closing the loop.
     */
    public final void drawSegment5(Canvas canvas) {
        drawSegment4(canvas);

        canvas.drawLine(marginLeft + leftInset, trackHeight - topInset,
                marginLeft + leftInset, trackHeight/ 2, paint);
    }


    /**
     * Segments one to three, then the bottom edge drawn right to left from endX to marginLeft.
     */
    public final void drawSegment4(Canvas canvas) {
        drawSegment3(canvas);

        canvas.drawLine(endX, trackHeight - topInset,
                marginLeft, trackHeight - topInset, paint);
    }

    /**
     * First segment: upper half of the left edge, from the vertical middle up to the top inset,
     * length trackHeight / 2.
     */
    public final void drawSegment1(Canvas canvas) {
        canvas.drawLine(marginLeft + leftInset, trackHeight / 2,
                marginLeft + leftInset, topInset, paint);
    }

    /**
     * Segments one and two, then the right edge down from the top inset to the bottom inset, half
     * a stroke inside endX.
     */
    public final void drawSegment3(Canvas canvas) {
        drawSegment2(canvas);
        canvas.drawLine(endX - leftInset, topInset,
                endX - leftInset, trackHeight - topInset, paint);
    }

    /**
     * Segment one plus the whole top edge from marginLeft to endX.
     */
    public final void drawSegment2(Canvas canvas) {
        drawSegment1(canvas);
        canvas.drawLine(marginLeft, topInset, endX, topInset, paint);
    }

    /**
     * Each PlayerProgress attribute falls back to the library resource default; both insets are
     * recomputed from the stroke width after the TypedArray is recycled.
     */
    public final void readStyle(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayerProgress);
            progressColor = ta.getColor(R.styleable.PlayerProgress_progressColor, context.getResources().getColor(R.color.library_tool_engine_player_progress_color));
            progressStrokeWidth = ta.getDimension(R.styleable.PlayerProgress_progressWidth, context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width));
            valueTextSize = ta.getDimension(R.styleable.PlayerProgress_progressValueSize, context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size));
            valueColor = ta.getColor(R.styleable.PlayerProgress_progressColor, context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color));
            maxValue = ta.getInt(R.styleable.PlayerProgress_progressMaxValue, 100);
            showValue = ta.getBoolean(R.styleable.PlayerProgress_isShowProgressValue, false);
            ta.recycle();
            leftInset = (int) (progressStrokeWidth/ 2);
            topInset = (int) (progressStrokeWidth/2);
        }
    }

    /**
     * Single Paint shared by every segment; built at the end of each constructor, so later changes
     * to progressColor or progressStrokeWidth do not reach it.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(progressStrokeWidth);
        AppLogger.log(TAG, "paint width:" + progressStrokeWidth);
    }

    /**
     * Zeroes progress and the high-water mark, cancels and drops the Lottie view, detaches all
     * children and sets progressRemoved so onDrawForeground clears the canvas instead of drawing
     * the border.
     */
    public void removeProgressView() {
        AppLogger.log(TAG, "removeProgressView");
        progressRemoved = true;
        setProgress(0);
        if (showValue) {
            valueText.setText("0%");
        }
        progress = 0;
        maxProgressReached = 0;
        removeView(valueText);
        if (lottieView != null) {
            lottieView.cancelAnimation();
            removeView(lottieView);
            lottieView = null;
        }
        removeView(coverImage);
        removeView(coverMask);
        requestLayout();
        viewsCreated = false;
    }

    /**
     * Keeps the cover image matched to the track after a size change; coverImage is null until the
     * first initViews.
     */
    public final void updateCoverLayout() {
        if (coverImage != null) {
            LayoutParams coverParams = new LayoutParams((int) trackWidth, LayoutParams.MATCH_PARENT);
            coverParams.leftMargin = (int) marginLeft;
            coverImage.setLayoutParams(coverParams);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * 手动设置控件的进度
     */
    public void setProgress(int newProgress) {
        // Lazily builds the children on the first call and after removeProgressView, clearing
        // progressRemoved so drawing resumes.
        if (!viewsCreated) {
            viewsCreated = true;
            progressRemoved = false;
            initViews();
        }
        // Progress only moves forward: after 60, setProgress(40) is ignored and 60 stays drawn.
        // The exception is 100 when the mark is already 100 or more: both counters reset to 0 so a
        // new run can start, without an invalidate.
        if (newProgress > maxProgressReached) {
            this.progress = newProgress;
            maxProgressReached = newProgress;
            if (showValue) {
                valueText.setText(newProgress + "%");
            }
            invalidate();
        } else if (newProgress == 100) {
            maxProgressReached = 0;
            progress = 0;
        }
    }

    // 重写绘制进度条的函数
    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // After removeProgressView, wipe the foreground instead of drawing the border.
        if (progressRemoved) {
            AppLogger.log(TAG, "clear progress");
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }

        // Length of border to draw. Example: a 200 by 100 track gives totalLength 600; progress 50
        // of 100 gives 300, which falls in the right-edge range [250, 350), so segments one and
        // two are drawn whole and the right edge runs down to y = 300 - 200 - 50 = 50.
        float curLength = (progress * 1.0f / (float)maxValue) * totalLength;
        AppLogger.log(TAG, "cur length:" + curLength + " cur progress:" + progress);
        // Ranges follow the perimeter in drawing order: left upper half h/2, top w, right edge h,
        // bottom w, left lower half h/2.
        if (curLength < trackHeight / 2) {
            float startX = marginLeft + leftInset;
            float endX = marginLeft + leftInset;
            float startY = trackHeight / 2;
            float endY = trackHeight / 2 - curLength;
            canvas.drawLine(startX, startY, endX, endY, paint);
            AppLogger.log(TAG, "draw one: " + "(" + startX + "," + startY + ") -> (" + endX + "," + endY + ")");
        } else if (curLength >= trackHeight / 2 && curLength < trackHeight / 2 + trackWidth) {
            drawSegment1(canvas);

            float startX = marginLeft;
            // Grows right from marginLeft; at the end of this range it reaches marginLeft +
            // trackWidth, which is endX.
            float endX = marginLeft + (curLength - trackHeight / 2);
            float startY = topInset;
            float endY = topInset;
            canvas.drawLine(startX, startY, endX, endY, paint);
            AppLogger.log(TAG, "draw two: " + "(" + startX + "," + startY + ") -> (" + endX + "," + endY + ")");
        } else if (curLength >= trackHeight / 2 + trackWidth && curLength < trackWidth + 1.5f * trackHeight) {
            drawSegment2(canvas);

            float startX = this.endX - leftInset;
            float endX = this.endX - leftInset;
            float startY = topInset;
            float endY = (curLength - trackWidth - trackHeight / 2);
            canvas.drawLine(startX, startY, endX, endY, paint);
            AppLogger.log(TAG, "draw three: " + "(" + startX + "," + startY + ") -> (" + endX + "," + endY + ")");
        } else if (curLength >= 1.5f * trackHeight + trackWidth && curLength < 2 * trackWidth + 1.5f * trackHeight) {
            drawSegment3(canvas);

            float startX = this.endX;
            // Grows leftward from endX; at the end of this range it reaches endX - trackWidth,
            // which is marginLeft.
            float endX = this.endX - (curLength - (trackWidth + 1.5f * trackHeight));
            float startY = trackHeight - topInset;
            float endY = trackHeight - topInset;
            canvas.drawLine(startX, startY, endX, endY, paint);
            AppLogger.log(TAG, "draw four: " + "(" + startX + "," + startY + ") -> (" + endX + "," + endY + ")");
        } else if (curLength >= 2 * trackWidth + 1.5f * trackHeight && curLength < totalLength) {
            drawSegment4(canvas);

            float startX = marginLeft + leftInset;
            float endX = marginLeft + leftInset;
            float startY = trackHeight - topInset;
            // Grows upward from the bottom; at curLength = totalLength it reaches trackHeight / 2,
            // where segment one began.
            float endY = trackHeight - (curLength - (2 * trackWidth + 1.5f * trackHeight));
            canvas.drawLine(startX, startY, endX, endY, paint);
            AppLogger.log(TAG, "draw five: " + "(" + startX + "," + startY + ") -> (" + endX + "," + endY + ")");
        } else if (curLength >= totalLength - 0.1) {
            // 需要结束了
            drawSegment5(canvas);
            // Reached once curLength is at least totalLength - 0.1, including progress above
            // maxValue; drawSegment5 has just drawn the whole border.
            AppLogger.log(TAG, "draw complete");
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without setMargin the track is the full view width starting at x 0; with it, the width
        // from setMargin is kept and only the height follows the view.
        if (!marginSet) {
            endX = trackWidth = w;
        }
        trackHeight = h;
        // Perimeter of the track, e.g. 2 * 200 + 2 * 100 = 600.
        totalLength = 2 * trackWidth + 2 * trackHeight;
        updateCoverLayout();
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Set by setMargin and never cleared, so later size changes keep that horizontal extent.
     */
    public boolean marginSet = false;

    /**
     * Sets the track to run from ml to mr in view pixels; totalLength uses the current
     * trackHeight, which is 0 before the first onSizeChanged and is recomputed there.
     */
    public void setMargin(float ml, float mr) {
        marginSet = true;
        marginLeft = ml;
        marginRight = mr;
        trackWidth = mr - ml;
        endX = mr;
        totalLength = 2 * trackWidth + 2 * trackHeight;
        AppLogger.log(TAG, "margin left:" + ml + " margin right:" + mr);
        AppLogger.log(TAG, "total length:" + totalLength + " width:" + trackWidth + " height:" + trackHeight);
    }
}
