/*
 * Turns touches on a camera preview into listener callbacks and draws an exposure indicator.
 * onTouchEvent routes each event by Mode. Doodle records a path scaled to the view size. Normal
 * runs a small state machine that starts each one-finger gesture as Click, or a two-finger one as
 * Zoom, and can promote Click to Slide or Exposure as movement builds up. Slide moves a fractional
 * page position that indexAnimator settles to a whole index on release, reporting progress along
 * the way. The inner ExposureIndicator holds what onDraw renders and sets the outer
 * exposureVisible flag, which decides whether a vertical drag may change exposure.
 */
package com.selterel.library.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.selterel.library.gallery.R;

import java.util.LinkedList;

public class CameraTouchView extends View {
    private static final String TAG = "CameraTouchView";
    int maxFlingVelocity;
    int minFlingPixels;
    /**
     * Gesture kind set on down and possibly changed by moves; ACTION_UP switches on it to choose
     * the final callback.
     */
    private State state;
    private enum State {
        Click,
        Slide,
        Zoom,
        Exposure
    }

    private CameraTouchListener listener;

    /**
     * Time of the previous up that ended in Click state; two such ups less than 200 ms apart
     * report a tap.
     */
    long lastClickTime;
    /**
     * Obtained on the first normal-mode touch and kept after that; every event is added so a Slide
     * release can read horizontal velocity.
     */
    private VelocityTracker velocityTracker;
    //滑动判定阈值
    float touchSlop;
    private Mode mode = Mode.Normal;

    /**
     * 滑动手势判定阈值，每秒400dp
     */
    private static final int FLING_THRESHOLD_DP = 400;

    /**
     * 上次触摸的x位置 y位置
     */
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    /**
     * 按下时的坐标
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Sums of absolute per-move deltas since down, so a back-and-forth wiggle still counts toward
     * touchSlop.
     */
    float accumulatedDx;//按下后滑动X距离累加值
    float accumulatedDy;//单击曝光临界判定

    /**
     * 按下时两指的距离
     */
    private float pinchStartSpan = -1;

    /**
     * 缩放等级 1-100
     */
    private int zoomValue = 0;
    /**
     * 按下缩放是初始缩放等级
     */
    private int pinchStartZoom = 0;

    /**
     * Fractional page position between 0 and maxIndex; the whole part is the page and the fraction
     * is the drag toward a neighbour.
     */
    private float currentIndex = 0;
    /**
     * Index the slide started from, or -1 while setIndex drives the animation; release rounding
     * and progress callbacks are both measured from it.
     */
    private float downIndex = -1; //用来计算采纳的 progress 和强制回弹结果
    private int maxIndex = 5;
    /**
     * Endpoints that indexAnimator interpolates between; the release logic and setIndex always set
     * animEndIndex to a whole number.
     */
    private float animStartIndex = 0;
    private float animEndIndex = 0;
    private ValueAnimator indexAnimator ;

    //涂鸦模式的路径
    private LinkedList<Point> doodlePoints;
    private long downTime;

    /**
     * 在 {@link #onTouchEvent(MotionEvent)} 方法中给予一部分事件处理
     */
    private class ExposureIndicator {
        /**
         * 绘制过程中的各种分部
         */
        Paint outerRingPaint;//最外面半透明边框
        Paint innerRingPaint;//下一圈边框
        Paint fillPaint;//上下线段和图标

        /**
         * 绘制中使用到的各种参数
         */
        int outerSize;    //外圈直径
        int innerSize;    //内圈直径
        int edgeMargin;   //外圈范围，达到渐变值时候的距离
        int fadeOffset;   //内圈范围，达到渐变值时候的距离
        int dragRange;    //外圈范围渐变成内圈范围时候所经过的距离
        int stepOffset;   //内圈范围渐变时候所经过的距离
        int gapWidth;     //固定宽度值，线段宽也是定值
        int arrowSize;    //指示条距离中心的距离
        int barLength;//指示条总长度
        int iconHeight, iconWidth;//仅在ondraw时候初始化
        int verticalTravel;//曝光度改变时候图标移动的范围
        RectF rectBounds;//绘制竖线段
        Bitmap iconBitmap;//中部绘制的曝光图标
        /**
         * Created with the view, so hideRunnable runs on the thread that built the view.
         */
        Handler handler = new Handler();//执行定时任务

        /**
         * 曝光高度值更新相关
         */
        float centerX, centerY;//显示的中心坐标
        /**
         * Clamped to 0..100 by setExposure2 and by the Exposure drag; at 50 the icon sits at the
         * bar's centre.
         */
        float exposureValue = 50f;//曝光度，0~100
        int pendingOffset = 0;
        ValueAnimator fadeAnimator;//显示的渐变动画

        /**
         *定时任务：一秒后消失
         */
        Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        /**
         * Sizes are converted from dp once here. outerSize and innerSize stay 0 and fillPaint is
         * transparent until the first showAt, so nothing visible is drawn before then.
         */
        public ExposureIndicator(){
            //最外边框
            outerRingPaint = new Paint();
            outerRingPaint.setAntiAlias(true);
            outerRingPaint.setColor(0xFFFfFfFf);
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(3f);
            //内层边框
            innerRingPaint = new Paint();
            innerRingPaint.setAntiAlias(true);
            innerRingPaint.setColor(0xFFFfFfFf);
            innerRingPaint.setStyle(Paint.Style.STROKE);
            innerRingPaint.setStrokeWidth(3f);
            //内部线条绘制
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(0xFFFfFfFf);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAlpha(0);//默认透明

            barLength = (int)DisplayUtils.dpToPx(getContext(), 100);
            edgeMargin = (int)DisplayUtils.dpToPx(getContext(), 70);
            fadeOffset = (int)DisplayUtils.dpToPx(getContext(), 60);
            dragRange = (int)DisplayUtils.dpToPx(getContext(), 30);
            stepOffset = (int)DisplayUtils.dpToPx(getContext(), 10);
            gapWidth = (int)DisplayUtils.dpToPx(getContext(), 2);
            arrowSize = (int)DisplayUtils.dpToPx(getContext(), 48);
            rectBounds = new RectF();
        }

        /**
         * 画出分割小块
         */
        public void drawIndicator(Canvas canvas){
            // The icon is decoded on the first draw. verticalTravel lets the icon reach the bar
            // ends. Example: a 300 px bar and a 60 px icon give a travel of 120, so at exposure
            // 100 the icon's top sits 150 px above centre, level with the bar top.
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.vid_camera_exposure);
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    //初始化图片的上下宽高
                    iconWidth = iconBitmap.getWidth();
                    iconHeight = iconBitmap.getHeight();
                    //初始化滑动距离
                    verticalTravel = barLength / 2 - iconHeight / 2;
                }
            }
            //原件1 = 外线框
            canvas.drawCircle(centerX, centerY, outerSize/2, outerRingPaint);
            //原件2 = 内线框
            canvas.drawCircle(centerX, centerY, innerSize/2, innerRingPaint);
            //画出上下两条线段,
            boolean isLeft = !(centerX > getWidth() - edgeMargin);
            // isLeft is false only when the centre is within edgeMargin of the right edge; the bar
            // then goes on the rings' left side so it stays on screen.
            rectBounds.left = isLeft ? centerX + arrowSize : centerX - arrowSize - gapWidth;
            rectBounds.right = isLeft ? centerX + arrowSize + gapWidth : centerX - arrowSize;
            rectBounds.top = centerY - barLength/2;
            // The top segment stops gapWidth above the icon, whose centre is at centerY + (50 -
            // exposure) / 50 * verticalTravel. Example: exposure 75 with travel 120 puts the icon
            // 60 px above centre.
            rectBounds.bottom = centerY + (50f - exposureValue) / 50f * verticalTravel - iconHeight/2 - gapWidth;
            canvas.drawRoundRect(rectBounds, gapWidth/2, gapWidth/2, fillPaint);
            rectBounds.left = isLeft ? centerX + arrowSize : centerX - arrowSize - gapWidth;
            rectBounds.right = isLeft ? centerX + arrowSize + gapWidth : centerX - arrowSize;
            // The bottom segment mirrors the top one, running from gapWidth below the icon to the
            // bar's lower end.
            rectBounds.top = centerY + (50f - exposureValue) / 50f * verticalTravel + iconHeight/2 + gapWidth;
            rectBounds.bottom = centerY + barLength/2;
            canvas.drawRoundRect(rectBounds, gapWidth/2, gapWidth/2, fillPaint);
            //图标部分，锚点在左上角
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                // Centres the icon on the bar's own x, which sits arrowSize from the centre and is
                // gapWidth wide.
                canvas.drawBitmap(iconBitmap, (isLeft ? centerX + arrowSize + gapWidth/2 : centerX - arrowSize - gapWidth/2)
                                - iconWidth/2, //x轴对齐
                        centerY + (50f - exposureValue) / 50f * verticalTravel - iconHeight/2,//y轴使用exPo计算出来的新坐标系
                        fillPaint);
            }
        }

        /**
         * 准备隐藏
         */
        private void scheduleHide() {
            // Removing first leaves only one pending hide, so each call restarts the 1 s
            // countdown; the Exposure drag calls this on every move to keep the indicator up.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 1000);
        }

        /**
         * 记录要显示的坐标
         */
        void showAt(float x, float y) {
            //点击出现动画
            //出现动画时间的取值 Exposure = 0~100 -> 曝光显示的两条bar
            if (fadeAnimator != null) fadeAnimator.cancel();
            // Cancelling the previous fade fires its cancel listener, which posts hideRunnable;
            // this removal drops that post so the new display is not hidden early.
            handler.removeCallbacks(hideRunnable);
            centerX = x; centerY = y; //坐标到目标
            // Over 100 ms the value runs 0 to 100. The outer ring shrinks from barLength to
            // barLength - dragRange (100 to 70 dp) and the inner ring from edgeMargin to
            // edgeMargin - stepOffset (70 to 60 dp), while ring and fill alpha rise; the outer
            // ring's alpha tops out near 77 of 255.
            fadeAnimator = ValueAnimator.ofFloat(0,100);//创建渐变动画
            fadeAnimator.setDuration(100);
            fadeAnimator.setInterpolator(new LinearInterpolator());//匀速
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((float)animation.getAnimatedValue() < 100){
                        //外层半径，渐变为内圆大小
                        outerSize = (int) (barLength - dragRange * (float)animation.getAnimatedValue() / 100);
                        //内半径变短
                        innerSize = (int) (edgeMargin - stepOffset * (float)animation.getAnimatedValue() / 100);
                        innerRingPaint.setAlpha((int) (255 * (float)animation.getAnimatedValue() / 100));
                        outerRingPaint.setAlpha((int) ((float)animation.getAnimatedValue() * 77 / 100));
                        fillPaint.setAlpha((int) (255 * (float)animation.getAnimatedValue() / 100));
                    } else {
                        // The final frame pins the sizes to edgeMargin and fadeOffset, the same 70
                        // and 60 dp the ramp approaches, so integer rounding in the ramp leaves no
                        // step.
                        outerSize = (int) (edgeMargin);
                        innerSize = (int) (fadeOffset);
                    }
                    invalidate();
                }
            });
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The flag is set when the fade starts, so a vertical drag may enter Exposure
                    // during the 100 ms fade itself.
                    exposureVisible = true;
                    outerSize = (int) (barLength);
                    innerSize = (int) (edgeMargin);
                    innerRingPaint.setAlpha(0);
                    outerRingPaint.setAlpha(0);
                    fillPaint.setAlpha(0);
                    invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once shown, the indicator hides after 1 s unless scheduleHide or another
                    // showAt restarts the timer.
                    handler.postDelayed(hideRunnable, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    handler.postDelayed(hideRunnable, 1000);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeAnimator.start();
        }

        /**
         * 保存需要设置的曝光度
         */
        void setExposure2(final float exposure) {//0~100
            // Clamps to 0..100; for example 130 stores 100 and -5 stores 0.
            this.exposureValue = exposure > 100 ? 100 : exposure;
            this.exposureValue = exposureValue < 0 ? 0 : exposureValue;
            invalidate();
        }

        void hide() {
            // Only the alphas drop. drawIndicator still runs on every onDraw with transparent
            // paints, and the last position and sizes remain until the next showAt.
            exposureVisible = false;
            innerRingPaint.setAlpha(0);
            outerRingPaint.setAlpha(0);
            fillPaint.setAlpha(0);
            invalidate();
        }
    }

    private ExposureIndicator exposureIndicator = new ExposureIndicator();
    /**
     * Written by ExposureIndicator; a Click gesture can become Exposure only while this is true.
     */
    private boolean exposureVisible;

    public CameraTouchView(Context context) {
        super(context);
        init();
    }
    public CameraTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CameraTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * minFlingPixels turns 400 dp/s into px/s, so at density 3 it is 1200 px/s. The 200 ms
     * indexAnimator is built once here and reused by setIndex and by release settling.
     */
    private void init(){
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        float mDensity = getContext().getResources().getDisplayMetrics().density;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingPixels = (int) (FLING_THRESHOLD_DP * mDensity);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        indexAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        indexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            @Override
            public void onAnimationStart(Animator animation) {
                // Settling reports onIndexSettled when the animation starts, not when it ends, and
                // only if the target differs from downIndex; setIndex sets downIndex to -1, so its
                // target is reported.
                super.onAnimationStart(animation);
                //如果不是相同的 index 才调用回调
                if (downIndex != animEndIndex && listener != null)
                    listener.onIndexSettled((int) animEndIndex);
            }
        });
        indexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With downIndex at -1 (setIndex) the raw fraction is reported with the start and
                // end indexes. Otherwise progress is measured from downIndex as during a drag, so
                // the callbacks carry on from where the drag left them. Example: down at 2,
                // settling 2.6 to 3 reports 0.6 rising to 1.0 toward index 3.
                float cutValue = (float) animation.getAnimatedValue();
                currentIndex = animStartIndex + (animEndIndex - animStartIndex) * cutValue;
                if (listener != null)
                    if (downIndex == -1) {  // switch 操作回调
                        listener.onSlideProgress(cutValue, (int) animStartIndex, (int) animEndIndex);
                    }else {                 // drag 过程中的回调
                        int crtIndex = (int) downIndex;
                        float progress = Math.abs((currentIndex - downIndex));
                        if (currentIndex < downIndex) crtIndex = (int)(downIndex - 1);
                        else if (currentIndex > downIndex) crtIndex = (int)(downIndex + 1);
                        listener.onSlideProgress(progress, (int)downIndex, crtIndex);
                    }
            }
        });
    }

    /**
     * 涂鸦模式下记录手指轨迹
     */
    private boolean handleDoodleTouch(MotionEvent event) {
        // Points are scaled to 0..10000 of the view's width and height; for example x 540 on a
        // 1080 px view becomes 5000. Each down starts a new list, and that same growing list is
        // passed to every callback of the gesture.
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doodlePoints = new LinkedList<>();
                doodlePoints.add(new Point((int) (x * 10000 / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) listener.onDoodleDown(doodlePoints);
                break;
            case MotionEvent.ACTION_MOVE:
                doodlePoints.add(new Point((int) (x * 10000 / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) listener.onDoodleMove(doodlePoints);
                break;
            // Extra fingers are ignored, so the path follows the first pointer's coordinates.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // An up adds the last point and falls through to report onDoodleUp; a cancel reports
            // the list without adding a point.
            case MotionEvent.ACTION_UP:
                doodlePoints.add(new Point((int) (x * 10000 / getWidth()), (int) y * 10000 / getHeight()));
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onDoodleUp(doodlePoints);
                break;
        }
        return true;
    }

    /**
     * 在手指划动事件中检查是否需要进行偏移判断表明手指目前动作
     */
    private boolean handleNormalTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN://多点
            case MotionEvent.ACTION_DOWN:
                // Touching during a settle catches the page: the animation stops where it is and
                // the gesture continues as Slide, measured from the old target. If the previous
                // gesture ended with an up, lastTouchX is still -1, so the first move only records
                // a position.
                if (indexAnimator.isRunning()) {
                    indexAnimator.cancel();
                    state = State.Slide;
                    downIndex = animEndIndex;
                } else if (event.getPointerCount() == 1) {
                    lastTouchX = x;
                    lastTouchY = y;
                    downX = x;
                    downY = y;
                    accumulatedDx = 0;
                    accumulatedDy = 0;
                    downTime = System.currentTimeMillis();//记录按下时间
                    state = State.Click;
                } else if (event.getPointerCount() == 2){
                    event.getX(0);
                    // The span and zoom at pinch start are the baseline; each move computes zoom
                    // from them rather than adding up changes.
                    pinchStartSpan = distance(
                            event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    pinchStartZoom = zoomValue;
                    downTime = System.currentTimeMillis();
                    state = State.Zoom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 means there is no previous position yet, so this event only records one and
                // applies no delta.
                if (lastTouchX != -1 && lastTouchY != -1) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    switch (state) {
                        case Click:{
                            accumulatedDx += Math.abs(dx);
                            accumulatedDy += Math.abs(dy);
                            // Whichever sum passes touchSlop first decides the gesture; if both
                            // pass on the same move, Exposure wins, and only while the indicator
                            // is showing.
                            if (exposureVisible && accumulatedDy > touchSlop){//如果曝光度的view 显示中，并且纵向滑动距离大于阈值，进入曝光状态
                                state = State.Exposure;
                            } else if (accumulatedDx > touchSlop) {//如果横向滑动距离大于阈值，进入滑动状态
                                state = State.Slide;
                                downIndex = currentIndex;
                            }
                            break;
                        }
                        case Slide:{//滑动中
                            //按画面设计，滑动操作等效于点击操作的切换，即移动半个屏幕即嵌入下一次状态。
                            currentIndex -= dx / getWidth();
                            if (currentIndex < 0) currentIndex = 0;//防止越界
                            if (currentIndex > maxIndex) currentIndex = maxIndex;
                            if (listener != null) {
                                // Example: downIndex 2 and currentIndex 1.6 report progress 0.4
                                // from 2 toward 1; at exactly downIndex the next index equals
                                // downIndex.
                                int crtIndex = (int) downIndex;
                                float progress = Math.abs((currentIndex - downIndex));//progress 相对于 down 来说的
                                if (currentIndex < downIndex) crtIndex = (int)(downIndex - 1);
                                else if (currentIndex > downIndex) crtIndex = (int)(downIndex + 1);
                                listener.onSlideProgress(progress, (int)downIndex, crtIndex);
                            }
                            break;
                        }
                        case Zoom:{
                            if (event.getPointerCount() == 2){
                                float d = distance(event.getX(0),event.getY(0),event.getX(1),event.getY(1));//两个点的最新距离
                                // Example: width 1000, start span 200 at zoom 10, current span 450
                                // gives 10 + 250 / 1000 * 100 * 0.8 = 30. Moves reported while the
                                // pinch runs pass false; the up in Zoom state reports the final
                                // value with true.
                                zoomValue = (int)(pinchStartZoom + (d - pinchStartSpan) / getWidth() * 100 * 0.8f);
                                if (zoomValue < 1) zoomValue = 1;
                                if (zoomValue > 100) zoomValue = 100;
                                if (listener != null) listener.onZoomChanged(zoomValue, false);//通知缩放等级
                            }
                            break;
                        }
                        case Exposure:{//曝光，纵向滑动目标
                            exposureIndicator.scheduleHide();
                            // Dragging up raises exposure: 100 px up (dy -100) adds 10. The final
                            // value is reported with true on up.
                            exposureIndicator.exposureValue -= dy / 10;//得到0-100
                            exposureIndicator.exposureValue = exposureIndicator.exposureValue > 100 ? 100 : exposureIndicator.exposureValue;
                            exposureIndicator.exposureValue = exposureIndicator.exposureValue < 0 ? 0 : exposureIndicator.exposureValue;
                            invalidate();
                            if (listener != null)
                                listener.onExposureChanged(exposureIndicator.exposureValue, false);
                            break;
                        }
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP://单指抬起
                switch (state){
                    case Click:
                        long nowTime = System.currentTimeMillis();
                        long lastRange = nowTime - lastClickTime;
                        lastClickTime = nowTime;
                        // The gap is measured from the previous Click up, not from this gesture's
                        // down. Ups at t and t + 150 ms make the second one report onTap; an up
                        // 200 ms or more after the last one reports onLongPress.
                        if (lastRange < 200) {//距上次抬起不足200毫秒
                            if (listener != null) listener.onTap(x, y);
                        } else {
                            if (listener != null) listener.onLongPress(x, y);
                        }
                        break;
                    case Slide:
                        // Velocity is in px per second, capped at maxFlingVelocity; a positive
                        // value means the finger moved right, which lowers the index.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);//跨度计算，一秒内位移，/s
                        float vx = VelocityTrackerCompat.getXVelocity(velocityTracker, event.getPointerId(0));//横向速度 px/s
                        int absVx = (int) vx;//转本位
                        // A fast flick decides by direction alone: moving right floors (2.3 to 2)
                        // and moving left ceils (2.3 to 3). At 0 or maxIndex in the flick's
                        // direction no animation starts.
                        if (Math.abs(absVx) > minFlingPixels) {//防抖判定
                            if (absVx > 0) {
                                if (currentIndex > 0) {//像左方向移动
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }
                            } else {//向右移动
                                if (currentIndex < maxIndex) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex); //可以向上取整的offset
                                    indexAnimator.start();
                                }
                            }
                        } else {
                            // A slow release commits in the drag direction once more than half a
                            // page from downIndex, otherwise it snaps back. With downIndex 2: 2.7
                            // gives 3, 2.3 gives 2, and 1.4 gives 1.
                            float deltaDist = currentIndex - downIndex;
                            if (Math.abs(deltaDist) > 0.5f) { //超过半页，按正方向位移
                                if (deltaDist < 0) { //下一个
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                } else {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            } else { //没超过半页，按反方向回抽
                                if (deltaDist < 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                } else {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }
                            }
                        }
                        break;
                    case Zoom:
                        if (listener != null) listener.onZoomChanged(zoomValue, true);
                        break;
                    case Exposure:
                        if (listener != null) {listener.onExposureChanged(exposureIndicator.exposureValue, true);}
                        break;
                }
                // Marks no previous position, so the first move of the next gesture applies no
                // stale delta.
                lastTouchX = -1;
                lastTouchY = -1;
                break;
        }
        return true;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void showExposureAt(float x, float y) {
        exposureIndicator.showAt(x, y);
    }

    /**
     * 隐藏曝光显示UI
     */
    public void hideExposure() {
        exposureIndicator.hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        exposureIndicator.drawIndicator(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch returns true so the view gets the whole gesture; a mode other than Normal
        // or Doodle takes the events without acting on them.
        switch (mode) {
            case Normal:
                return handleNormalTouch(event);
            case Doodle:
                return handleDoodleTouch(event);
        }
        return true;
    }

    public void setExposure(int exposure) {
        exposureIndicator.setExposure2(exposure);
    }

    /**
     * 以动画切换到指定的 index
     */
    public void setIndex(int index) {
        // downIndex -1 switches the animator callbacks to the raw fraction, and onIndexSettled
        // fires for any non-negative target. Cancelling first makes the animation restart from the
        // current, possibly mid-animation, position.
        downIndex = -1;
        animStartIndex = currentIndex;
        animEndIndex = index;
        if (indexAnimator.isRunning()) indexAnimator.cancel();
        indexAnimator.start();
    }

    public void setListener(CameraTouchListener listener) {
        this.listener = listener;
    }

    public void setMaxIndex(int maxIndex) {
        // Upper clamp for dragging and the bound checked before a leftward flick; currentIndex is
        // not adjusted here.
        this.maxIndex = maxIndex;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setZoomValue(int zoomValue) {
        // Sets the baseline the next pinch starts from; no listener is called.
        this.zoomValue = zoomValue;
    }


    public interface CameraTouchListener {
        void onTap(float x, float y);

        /**
         * isFinished is false for updates during a move and true for the value reported on up.
         */
        void onZoomChanged(int zoomValue, boolean isFinished);

        void onExposureChanged(float exposure, boolean isFinished);

        /**
         * During a drag or its settle, lastIndex is the slide origin and nextIndex is its
         * neighbour in the drag direction; during setIndex they are the animation's start and end.
         */
        void onSlideProgress(float progress, int lastIndex, int nextIndex);

        void onIndexSettled(int index);

        void onLongPress(float x, float y);

        void onDoodleDown(LinkedList<Point> points);

        void onDoodleMove(LinkedList<Point> points);

        void onDoodleUp(LinkedList<Point> points);
    }

    public enum Mode {
        Normal,
        Doodle,
        Click

    }

}
