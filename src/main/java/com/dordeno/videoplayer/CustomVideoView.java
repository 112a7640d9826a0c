/*
 * A video player surface with an overlay of playback controls that reports user actions to a host
 * through two listener interfaces and never drives a player itself. The host feeds it state with
 * setTotalTime, setCurrentTime and setPlayState, and receives the rendering Surface once the
 * TextureView reports it available. Taps show the controls and schedule a delayed hide through one
 * shared runnable. A horizontal drag, when the fine-seek listener allows it, becomes a relative
 * seek measured from a base time the host supplies. The seek bar and time labels are updated from
 * both the player and the drag.
 */
package com.dordeno.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.vivashow.library.commonutils.TimeUtils;
import com.selterel.mobile.log.AppLogger;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class CustomVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    public static final String TAG = "CustomVideoView ";
    public TextureView textureView = null;
    public Surface surface = null;
    public RelativeLayout controlsLayout = null;
    public View fineSeekLayout = null;
    public ImageView playButton = null;
    public ImageView pauseButton = null;
    public SeekBar seekBar = null;
    public TextView currentTimeView = null;
    public TextView totalTimeView = null;
    public RelativeLayout videoInfoLayout = null;
    public RelativeLayout topBarLayout = null;
    public TextView titleView;
    public ImageView fullScreenButton = null;
    public ImageView arrowButton = null;
    /**
     * Total duration in milliseconds; zero means unknown, and then the progress updates in
     * setCurrentTime and onScroll are skipped so nothing divides by it.
     */
    public int totalTime = 0;
    /**
     * True only between the start and the stop of a touch on the seek bar, so the host can tell a
     * user drag from player progress through isSeeking.
     */
    public boolean seeking = false;
    public boolean landscape = false;
    public VideoViewListener videoViewListener = null;
    public FineSeekListener fineSeekListener = null;
    public GestureDetector gestureDetector = null;
    public boolean playing = false;
    // 尺寸动画期间暂存的控件显示状态
    public boolean controlsWereVisible = false;
    /**
     * Set when animateTextureViewSize hides a visible play button, and cleared when the animation
     * ends and the button is shown again.
     */
    public boolean playButtonWasVisible = false;
    public boolean fullScreenVisible = true;
    /**
     * True from the first scroll of a fine-seek drag until ACTION_UP or ACTION_CANCEL; while set,
     * setCurrentTime ignores player updates so they do not overwrite the time being dragged.
     */
    public boolean fineSeeking = false;
    public boolean showVideoInfo = true;
    public boolean showPlayBtn = true;
    /**
     * Milliseconds of seek for a drag across the full screen width, before the fine-seek listener
     * rescales it; static, so it is shared by every instance.
     */
    public static int maxSeekDuration = 15000;
    /**
     * Static and overwritten each time initViews runs, so every instance divides drag distances by
     * the most recently measured screen width.
     */
    public static int screenWidth = 480;

    public CustomVideoView(Context context) {
        super(context);
        initViews();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Skipped in the layout editor, so no fields are bound there. The inflate call attaches the
     * layout to this view, and every later method relies on the fields looked up here being
     * non-null.
     */
    public final void initViews() {
        if (isInEditMode()) {
            return;
        }
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        View root = LayoutInflater.from(getContext()).inflate(R.layout.jallarix_com_videoview_layout_ex, this, true);
        controlsLayout = root.findViewById(R.id.jallarix_com_videoview_layout);
        textureView = root.findViewById(R.id.jallarix_com_activity_videoview);
        playButton = root.findViewById(R.id.jallarix_com_btn_video_view_play);
        pauseButton = root.findViewById(R.id.jallarix_com_btn_video_view_pause);
        seekBar = root.findViewById(R.id.jallarix_com_video_seekbar);
        currentTimeView = root.findViewById(R.id.jallarix_com_current_time);
        totalTimeView = root.findViewById(R.id.jallarix_com_total_time);
        videoInfoLayout = root.findViewById(R.id.jallarix_com_video_info_layout);
        topBarLayout = root.findViewById(R.id.layout_top_bar);
        titleView = root.findViewById(R.id.tv_title);
        fullScreenButton = root.findViewById(R.id.jallarix_com_btn_fullscreen);
        arrowButton = root.findViewById(R.id.imgview_arrow);
        fineSeekLayout = root.findViewById(R.id.jallarix_com_fine_seek_layout);
        playButton.setOnClickListener(controlsClickListener);
        pauseButton.setOnClickListener(controlsClickListener);
        fullScreenButton.setOnClickListener(controlsClickListener);
        arrowButton.setOnClickListener(controlsClickListener);
        textureView.setSurfaceTextureListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        gestureDetector = new GestureDetector(CustomVideoView.this.getContext(), new GestureListener());
    }

    /**
     * Routes button clicks to the listener when one is set. A click on the controls layout also
     * works without a listener: it shows the controls and hides them again after two seconds.
     */
    public View.OnClickListener controlsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != videoViewListener) {
                if (v.equals(playButton)) {
                    videoViewListener.onPlayClick();
                } else if (v.equals(pauseButton)) {
                    videoViewListener.onPauseClick();
                } else if (v.equals(fullScreenButton) || v.equals(arrowButton)) {
                    videoViewListener.onFullScreenClick();
                }
            }
            if (v.equals(controlsLayout)) {
                if (null != videoViewListener) {
                    videoViewListener.onControlsShown();
                }
                showControls();
                hideControlsDelayed(2000);
            }
        }
    };

    /**
     * Converts seek bar progress, treated as a percentage, into a time. For example, with
     * totalTime 120000 and progress 25, the listener is asked to seek to 30000.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports the final position again on release, then restarts the two-second hide
            // timer.
            if (null != videoViewListener) {
                videoViewListener.onSeekTo(totalTime * seekBar.getProgress() / 100);
            }
            showControls();
            hideControlsDelayed(2000);
            seeking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the controls without scheduling a hide, so they stay up for as long as the
            // finger is on the bar.
            showControls();
            seeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AppLogger.log(TAG, "onProgressChanged fromUser: " + fromUser);
            // Programmatic changes from setCurrentTime also arrive here, so only user changes are
            // forwarded as seeks and shown in the current time label.
            if (fromUser) {
                if (null != videoViewListener) {
                    videoViewListener.onSeekTo(totalTime * seekBar.getProgress() / 100);
                }
                currentTimeView.setText(TimeUtils.formatDuration((totalTime * progress / 100)));
                showControls();
            }
        }
    };

    public Runnable hideControlsRunnable = new HideControlsRunnable(this);

    /**
     * Holds the view weakly, so a queued hide does not keep a discarded view reachable; if the
     * view has been collected, run does nothing. It applies the same visibility changes as
     * hideControls, without removing queued callbacks.
     */
    public static class HideControlsRunnable implements Runnable {
        public WeakReference<CustomVideoView> viewRef;

        public HideControlsRunnable(CustomVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CustomVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.videoInfoLayout.setVisibility(View.INVISIBLE);
            view.topBarLayout.setVisibility(View.INVISIBLE);
            view.fullScreenButton.setVisibility(View.GONE);
            // The play and pause buttons are hidden only during playback, so a paused video keeps
            // its play button on screen.
            if (view.playing) {
                view.pauseButton.setVisibility(View.INVISIBLE);
                view.playButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The top bar is shown only in landscape, and showControls checks the same flag before making
     * it visible again.
     */
    public void setIsLandscape(boolean isLandscape) {
        landscape = isLandscape;
        if (isLandscape) {
            topBarLayout.setVisibility(View.VISIBLE);
            fullScreenButton.setImageResource(R.drawable.edit_icon_fullscreen_exit_white);
        } else {
            topBarLayout.setVisibility(View.INVISIBLE);
            fullScreenButton.setImageResource(R.drawable.edit_icon_fullscreen_white);
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setShowVideoInfo(boolean showVideo) {
        showVideoInfo = showVideo;
    }

    public void setShowPlayBtn(boolean showPlay) {
        showPlayBtn = showPlay;
    }

    public void setPlayState(boolean isPlaying) {
        playing = isPlaying;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Cancels any pending hide first, so a hide scheduled earlier cannot fire right after the
     * controls appear; callers that want auto-hide schedule it again afterwards.
     */
    public void showControls() {
        removeCallbacks(hideControlsRunnable);
        if (showVideoInfo) {
            videoInfoLayout.setVisibility(View.VISIBLE);
        }
        if (landscape) {
            topBarLayout.setVisibility(View.VISIBLE);
        }
        if (fullScreenVisible) {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
        // Shows the pause button while playing and the play button otherwise.
        setPlayPauseBtnState(playing);
    }

    public final void hideControls() {
        removeCallbacks(hideControlsRunnable);
        videoInfoLayout.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.INVISIBLE);
        fullScreenButton.setVisibility(View.GONE);
        if (playing) {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removing before posting keeps at most one hide queued, so each call restarts the timer
     * rather than adding another one.
     */
    public void hideControlsDelayed(int delayMillis) {
        removeCallbacks(hideControlsRunnable);
        postDelayed(hideControlsRunnable, delayMillis);
    }

    /**
     * The cast requires the TextureView's parent to give it RelativeLayout parameters, and the new
     * size is applied on the next layout pass.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void setTextureViewSize(int w, int h) {
        android.widget.RelativeLayout.LayoutParams textureParams = (android.widget.RelativeLayout.LayoutParams) textureView
                .getLayoutParams();
        textureParams.width = w;
        textureParams.height = h;
        AppLogger.log(TAG, "fit in video view : " + textureParams.width + " x " + textureParams.height);
        textureView.setLayoutParams(textureParams);
        textureView.requestLayout();
    }

    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    public void setVideoFineSeekListener(FineSeekListener listener) {
        fineSeekListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.log(TAG, "onSurfaceTextureAvailable");
        this.surface = new Surface(surface);
        if (null != videoViewListener)
            videoViewListener.onSurfaceAvailable(this.surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        AppLogger.log(TAG, "onSurfaceTextureDestroyed");
        if (null != videoViewListener) {
            videoViewListener.onSurfaceDestroyed(surface);
        }
        this.surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        AppLogger.log(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public boolean isTextureAvailable() {
        return textureView.isAvailable();
    }

    /**
     * 获得surface以设置播放源，必须等到onSurfaceTextureAvailable回调之后才能获取
     *
     * @return Surface
     */
    public Surface getSurface() {
        return surface;
    }

    public void setTotalTime(int time) {
        totalTime = time;
        totalTimeView.setText(TimeUtils.formatDuration(time));
    }

    /**
     * Uses the info layout as the measure of whether the controls are visible. When showVideoInfo
     * is false, showControls never shows that layout, so this returns false.
     */
    public boolean isControlsVisible() {
        return videoInfoLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isSeeking() {
        return seeking;
    }


    public void setBufferProgress(int percent) {
    }

    /**
     * Converts a time into a percentage, so with time 45000 and totalTime 180000 the bar moves to
     * 25.
     */
    public void setCurrentTime(int time) {
        if (fineSeeking) {
            return;
        }
        currentTimeView.setText(TimeUtils.formatDuration((time)));
        if (totalTime > 0) {
            seekBar.setProgress(time * 100 / totalTime);
        }
    }

    public void setPlayPauseBtnState(boolean play) {
        pauseButton.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
        playButton.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hiding the button pins the total time label to the right edge with a 10dp margin. Showing
     * the button again does not remove that rule.
     */
    public void setFullScreenVisible(boolean value) {
        fullScreenVisible = value;
        if (value) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) totalTimeView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = DisplayUtils.dpToPx(getContext(), 10.0f);
            fullScreenButton.setVisibility(View.GONE);
        }
    }


    /**
     * Scales only horizontally, from the current width toward targetSize[0], pivoting on the
     * centre of the top edge. A width of 1080 with a target of 720 gives a scale of about 0.667
     * over 200ms. The height in targetSize[1] takes effect only when the real size is applied at
     * the end.
     */
    public void animateTextureViewSize(final int[] targetSize) {
        ScaleAnimation anim = new ScaleAnimation(1, targetSize[0] * 1f / textureView.getWidth(), 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation anim) {
                // The scale animation is cleared before the real layout size is set, so the view
                // is not scaled again on top of its new size.
                textureView.clearAnimation();
                setTextureViewSize(targetSize[0], targetSize[1]);
                if (controlsWereVisible) {
                    showControls();
                    controlsWereVisible = false;
                }
                if (playButtonWasVisible) {
                    playButton.setVisibility(View.VISIBLE);
                    playButtonWasVisible = false;
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textureView.startAnimation(anim);
        // These checks run right after the animation is started, in the same call, so the controls
        // disappear for the whole animation and the flags record what onAnimationEnd must restore.
        if (isControlsVisible()) {
            hideControls();
            controlsWereVisible = true;
        }
        if (playButton.isShown()) {
            playButton.setVisibility(View.INVISIBLE);
            playButtonWasVisible = true;
        }
    }

    /**
     * Durations of one hour or more, 3600000 ms and up, give both time labels a fixed 45dp width;
     * shorter durations let them wrap their text.
     */
    public void adjustTimeLabelWidth(int duration) {
        if (duration >= DateUtils.HOUR_IN_MILLIS) {
            android.widget.RelativeLayout.LayoutParams totalTimeParams = (android.widget.RelativeLayout.LayoutParams) totalTimeView
                    .getLayoutParams();
            totalTimeParams.width = DisplayUtils.dpToPx(getContext(), 45);
            android.widget.RelativeLayout.LayoutParams currentTimeParams = (android.widget.RelativeLayout.LayoutParams) currentTimeView
                    .getLayoutParams();
            currentTimeParams.width = DisplayUtils.dpToPx(getContext(), 45);
        } else {
            android.widget.RelativeLayout.LayoutParams totalTimeParams = (android.widget.RelativeLayout.LayoutParams) totalTimeView
                    .getLayoutParams();
            totalTimeParams.width = LayoutParams.WRAP_CONTENT;
            android.widget.RelativeLayout.LayoutParams currentTimeParams = (android.widget.RelativeLayout.LayoutParams) currentTimeView
                    .getLayoutParams();
            currentTimeParams.width = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Turns the gestures detected by onTouchEvent into double-tap, tap-to-show-controls and
     * fine-seek behaviour.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The base time captured from the listener on the first scroll of each drag; every later
         * scroll in the drag is measured from it.
         */
        public int startTime = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            AppLogger.log(TAG, "onDown");
            // Returning true claims the down event, so the detector keeps receiving the rest of
            // the gesture.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppLogger.log(TAG, "onDoubleTap");
            boolean handled = false;
            if (videoViewListener != null) {
                // Without a listener the double tap is reported as unhandled.
                handled = videoViewListener.onDoubleTap();
            }
            return handled;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppLogger.log(TAG, "onScroll distanceX=" + distanceX + ";distanceY=" + distanceY + ";e1=" + e1.getX() + ";e2=" + e2.getX());
            if (fineSeekListener != null) {
                // When the listener refuses fine seeking, the scroll is still consumed but nothing
                // changes.
                if (!fineSeekListener.canFineSeek()) {
                    return true;
                }
                // The first scroll of a drag starts the fine seek, so one drag uses a single base
                // time and shows the overlay once.
                if (!fineSeeking) {
                    fineSeeking = true;
                    if (fineSeekListener != null) {
                        startTime = fineSeekListener.getBaseTime();
                    }
                    if (fineSeekLayout != null) {
                        fineSeekLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (fineSeeking) {
                    float startX = e1.getX();
                    float endX = e2.getX();
                    // Uses the total distance from the first touch rather than distanceX, so the
                    // result does not drift with scroll rate. For example, on a 1080px screen with
                    // the default 15000 range left unchanged, a 540px drag gives 540*15000/1080 =
                    // 7500 ms.
                    float deltaMove = endX - startX;
                    int duration = maxSeekDuration;
                    if (fineSeekListener != null) {
                        duration = fineSeekListener.scaleRange(duration);
                    }
                    int seekDuration = (int) (deltaMove * duration / screenWidth);
                    int curTime = startTime + seekDuration;
                    if (fineSeekListener != null) {
                        curTime = fineSeekListener.clampTime(curTime);
                    }
                    // Recomputed after clamping, so the relative time shown reflects any limit the
                    // listener applied and not the raw drag.
                    int actualSeekDuration = curTime - startTime;
                    AppLogger.log(TAG, "onScroll curTime =" + curTime);
                    showFineSeekTime(actualSeekDuration, curTime);
                    currentTimeView.setText(TimeUtils.formatDuration((curTime)));
                    if (totalTime > 0) {
                        seekBar.setProgress(curTime * 100 / totalTime);
                    }
                    if (fineSeekListener != null) {
                        fineSeekListener.onFineSeek(curTime);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AppLogger.log(TAG, "onSingleTapConfirmed");
            if (null != videoViewListener) {
                videoViewListener.onControlsShown();
            }
            showControls();
            hideControlsDelayed(2000);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppLogger.log(TAG, "onSingleTapUp");
            return super.onSingleTapUp(e);
        }

    }

    /**
     * Shows the offset in whole seconds with a sign, truncated toward zero: 7500 shows as +7 and
     * -7500 as -7. The absolute time is shown beside it.
     */
    public final void showFineSeekTime(int duration, int curTime) {
        TextView timeDurationView = fineSeekLayout.findViewById(R.id.jallarix_txtview_relative_timespan);
        TextView actualTimeView = fineSeekLayout.findViewById(R.id.jallarix_txtview_actual_time);
        timeDurationView.setText(String.format("%1$+01d", duration / 1000));
        actualTimeView.setText(TimeUtils.formatDuration((curTime)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.log(TAG, "onTouch event.getAction()=" + event.getAction());
        if (fineSeekListener != null && fineSeekListener.canFineSeek()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Every down starts a fine seek with the listener and shows the controls, even
                    // if the touch turns out to be a tap.
                    fineSeekListener.onFineSeekStart();
                    showControls();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // End is reported only if a scroll actually began fine seeking, and the
                    // controls then hide after one second.
                    if (fineSeeking) {
                        fineSeeking = false;
                        fineSeekListener.onFineSeekEnd();
                        hideControlsDelayed(1000);
                        if (fineSeekLayout != null) {
                            fineSeekLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Callbacks to the host that owns the player. The view sends it clicks, seek targets in
     * milliseconds, double taps, and the lifetime of the rendering surface.
     */
    public interface VideoViewListener {
        void onPlayClick();

        void onPauseClick();

        void onFullScreenClick();

        void onControlsShown();

        void onSeekTo(int time);

        boolean onDoubleTap();

        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed(Surface surface);
    }

    /**
     * Hooks for the fine-seek drag. canFineSeek gates each touch, getBaseTime supplies the
     * starting position, scaleRange adjusts the per-screen-width range, clampTime bounds the
     * target, and onFineSeek receives each new time. Its return value is not used here.
     */
    public interface FineSeekListener {
        boolean canFineSeek();

        void onFineSeekStart();

        void onFineSeekEnd();

        int scaleRange(int value);

        int clampTime(int value);

        int getBaseTime();

        int onFineSeek(int value);
    }

}
