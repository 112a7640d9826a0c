/*
 * Drives the countdown and auto-pause panel of the camera preview. It slides the panel in and out,
 * keeps the chosen countdown option highlighted, and runs the delay timer. It also feeds clip
 * range, waveform and progress values into the auto-pause view and the record progress bar. Taps
 * and slider moves go back to the PreviewListener. bindViews must run before anything else,
 * because every other method uses the views and callback it stores. showStart is shared state:
 * setCountdownClip and setCountdownRange set it, startCountdown adds it, and the slider listener
 * subtracts it, so callers work in positions relative to the clip start.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.TimeUtils;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.DelayTimeView;
import com.selterel.garvotia.module.tool.camera.record2.view.MusicAutoPauseView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordProgressView;

public class CountdownPanelView implements ICameraPreviewCountdown {

    /**
     * Stored by bindViews; the hide path of toggleCountdown and the click, timer and slider
     * listeners all call into it.
     */
    public ICameraPreviewView.PreviewListener callback;

    public ImageView countdownImage;
    public RelativeLayout countdownLayout;
    public View countdown3Point;
    public View countdown5Point;
    public View countdownOffPoint;
    public TextView countdown3Text;
    public TextView countdown5Text;
    public TextView countdownOffText;
    public RecordProgressView recordProgressView;
    public MusicAutoPauseView autoPauseView;
    public TextView autoPauseText;
    public DelayTimeView delayTimeView;
    public ImageView closeImage;

    /**
     * Start of the visible music range in the auto-pause view, used to convert between absolute
     * music positions and positions relative to the clip.
     */
    public int showStart;

    public CountdownTime countdownTime = CountdownTime.Off;

    public Context context;

    /**
     * Target visibility of the panel. It changes as soon as an animation starts, not when it ends,
     * so a toggle back during the slide starts the reverse slide at once.
     */
    public boolean showing = false;


    @Override
    public void toggleCountdown(boolean show, final Runnable onDone) {
        if (showing != show) {
            if (show) {
                // The layout is made visible before the slide starts, or the upward slide would
                // not be drawn.
                countdownLayout.setVisibility(View.VISIBLE);
                // Slides from one full panel height below its place (Y 1.0 of itself) up to 0, so
                // the panel rises from the bottom.
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                countdownLayout.startAnimation(animation);
            } else {
                // The reverse slide, from 0 down to one panel height; the layout is set to GONE
                // only at the end, so it stays visible while it moves.
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        countdownLayout.setVisibility(View.GONE);
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                countdownLayout.startAnimation(animation);
                // Called right after the hide animation starts, not when it ends, and only when
                // the panel was actually showing.
                callback.onSwapCamera();
            }
            showing = show;
        } else {
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    @Override
    public void setCountdownEnabled(boolean enable) {
        toggleCountdown(enable, null);
    }

    @Override
    public void setCountdownValues(Float[] values) {
        autoPauseView.setWaves(values);
    }

    @Override
    public void cancel() {
        delayTimeView.cancelCountdown();
    }

    @Override
    public void setCountdownClip(MediaItem item, int start, int end) {
        // Index 0 and 1 of this array are used as the minimum and maximum record length; the array
        // must hold at least two entries.
        int[] limitArray = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        // With no music, the view gets a duration of 0 and a range from 0 to the maximum record
        // length, and showStart returns to 0. The start and end arguments are ignored.
        if (item == null) {
            autoPauseView.setMusicDuration(0);
            autoPauseView.setShowRange(0, limitArray[1]);
            showStart = 0;
        } else {
            autoPauseView.setMusicDuration(item.duration);
            autoPauseView.setShowRange(start, end);
            showStart = start;
        }
    }

    @Override
    public void startCountdown(int current, boolean setAutoPause, boolean setCountdown) {
        // 更新自动暂停值
        autoPauseText.setText(TimeUtils.formatDurationTenths(current) + "s");
        if (setAutoPause) {
            // The auto-pause marker sits at an absolute music position. With showStart 2000 and
            // current 5000 it is placed at 7000.
            autoPauseView.setAutoPauseProgress(showStart + current);
        }
        if (setCountdown) {
            recordProgressView.setAutoPauseMs(current);
        } else {
            // When no countdown should be applied, -1 is passed instead of the current value.
            recordProgressView.setAutoPauseMs(-1);
        }
    }

    @Override
    public void setCountdownTick(int value) {
        autoPauseView.setMusicProgress(value);
    }

    @Override
    public void setCountdownRange(int start, int end) {
        autoPauseView.setShowRange(start, end);
        showStart = start;
    }

    @Override
    public void setCountdownTime(CountdownTime countdownTime) {
        // Choosing the option that is already selected changes nothing.
        if (this.countdownTime != countdownTime) {
            // 切换
            switch (this.countdownTime) {
                case C3000:
                    countdown3Text.setTextColor(0xffffffff);
                    countdown3Point.setVisibility(View.GONE);
                    break;
                case C5000:
                    countdown5Text.setTextColor(0xffffffff);
                    countdown5Point.setVisibility(View.GONE);
                    break;
                case Off:
                    countdownOffText.setTextColor(0xffffffff);
                    countdownOffPoint.setVisibility(View.GONE);
                    break;
            }
            switch (countdownTime) {
                case C3000:
                    countdown3Text.setTextColor(0xff000000);
                    countdown3Point.setVisibility(View.VISIBLE);
                    countdownImage.setImageResource(R.drawable.vid_camera_countdown_3_n);
                    break;
                case C5000:
                    countdown5Text.setTextColor(0xff000000);
                    countdown5Point.setVisibility(View.VISIBLE);
                    countdownImage.setImageResource(R.drawable.vid_camera_countdown_5_n);
                    break;
                case Off:
                    countdownOffText.setTextColor(0xff000000);
                    countdownOffPoint.setVisibility(View.VISIBLE);
                    countdownImage.setImageResource(R.drawable.vid_camera_countdown_off_n);
                    break;
            }
            this.countdownTime = countdownTime;
        }
    }

    @Override
    public void setCountdownRemaining(int remaining) {
        autoPauseView.setRecordProgress(remaining);
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    @Override
    public void resetCountdown() {
        // Off has no case, so no delay timer starts. Its end is reported through the finish
        // listener set in bindViews.
        switch (countdownTime) {
            case C3000:
                delayTimeView.startCountdown(3000);
                break;
            case C5000:
                delayTimeView.startCountdown(5000);
                break;
        }
    }

    public void bindViews(View rootView, Context context, ICameraPreviewView.PreviewListener callback) {
        this.callback = callback;
        this.context = context;
        // 缓存控件
        recordProgressView = rootView.findViewById(R.id.rpv);
        autoPauseView = rootView.findViewById(R.id.mapv);
        autoPauseText = rootView.findViewById(R.id.tv_auto_pause);
        countdownImage = rootView.findViewById(R.id.iv_countdown);
        countdownLayout = rootView.findViewById(R.id.rl_countdown);
        countdown3Point = rootView.findViewById(R.id.v_countdown_3_point);
        countdown5Point = rootView.findViewById(R.id.v_countdown_5_point);
        countdownOffPoint = rootView.findViewById(R.id.v_countdown_off_point);
        countdown3Text = rootView.findViewById(R.id.tv_countdown_3);
        countdown5Text = rootView.findViewById(R.id.tv_countdown_5);
        countdownOffText = rootView.findViewById(R.id.tv_countdown_off);
        delayTimeView = rootView.findViewById(R.id.dtv);
        closeImage = rootView.findViewById(R.id.iv_countdown_close);
        // 初始化事件
        countdown3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These option listeners read the callback field when clicked. The other listeners
                // capture the callback parameter given to bindViews.
                CountdownPanelView.this.callback.onTargetSelected(ICameraPreviewView.ClickTarget.CountDown3);
            }
        });
        countdown5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountdownPanelView.this.callback.onTargetSelected(ICameraPreviewView.ClickTarget.CountDown5);
            }
        });
        countdownOffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountdownPanelView.this.callback.onTargetSelected(ICameraPreviewView.ClickTarget.CountDownOff);
            }
        });
        // When the delay timer finishes, the listener reports a back press.
        delayTimeView.setListener(new DelayTimeView.FinishListener() {
            @Override
            public void onFinished() {
                callback.onBackPressed();
            }
        });
        // The label starts at the maximum record length, and the slider is limited to the minimum
        // and maximum record lengths.
        int[] limitArray = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        autoPauseText.setText(TimeUtils.formatDurationTenths(limitArray[1]) + "s");
        autoPauseView.setMinMaxLimit(limitArray[0], limitArray[1]);
        autoPauseView.setListener(new MusicAutoPauseView.ProgressListener() {
            @Override
            public void onProgressChanged(int value, boolean fromUser) {
                // The slider reports absolute positions, and showStart is subtracted to make them
                // relative. A value of 7000 with showStart 2000 reaches the callback as 5000.
                callback.onZoomChanged(value - showStart, fromUser);
            }

        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTargetSelected(ICameraPreviewView.ClickTarget.CountDownClose);
            }
        });
    }

}
