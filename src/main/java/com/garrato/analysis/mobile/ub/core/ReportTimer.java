/*
 * Triggers periodic upload reports from a CountDownTimer that ticks every 30 seconds for 24 hours
 * and then restarts itself. While an activity is visible, each tick at least 30 seconds after the
 * last report calls the listener. In the background, reports back off through getInterval, and any
 * foreground report resets the backoff.
 */
package com.garrato.analysis.mobile.ub.core;

import android.os.CountDownTimer;

import com.dordeno.mobile.component.utils.lifecycle.ActivityLifecycleTracker;
import com.garrato.analysis.mobile.ub.util.AnalysisLog;

public class ReportTimer {
    public static final String TAG = "KakaReportTimer";

    public static final int TICK_INTERVAL = 30 * 1000;
    public static final int SLEEP_INTERVAL = 5 * 60 * 1000;
    public static final int TIMER_DURATION = 24 * 3600 * 1000;

    /**
     * Backoff step from 1 to 24; raised after each background report and reset to 1 by a
     * foreground one.
     */
    public int sleepTimes = 1;
    /**
     * Set at construction, so no report fires during the first 30 seconds.
     */
    public long lastTick = System.currentTimeMillis();
    public final CountDownTimer timer;
    public final ReportListener listener;

    public ReportTimer(ReportListener listener) {
        timer = new CountDownTimer(TIMER_DURATION, TICK_INTERVAL) {
            @Override
            public void onFinish() {
                ReportTimer.this.restart();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long currentTick = System.currentTimeMillis();
                long tickInterval = currentTick - lastTick;
                if (tickInterval < TICK_INTERVAL) return;
                if (ActivityLifecycleTracker.hasVisibleActivity()) {
                    sleepTimes = 1;
                    lastTick = currentTick;
                    ReportTimer.this.listener.onReport();
                    AnalysisLog.info(TAG, "isForeground ,tickInterval=" + tickInterval / 1000 + "s");
                } else {
                    // Checks happen only on ticks, so the real gap rounds up to a tick. For
                    // example, a 60 s interval fires after about 60 or 90 s.
                    if (tickInterval >= getInterval()) {
                        lastTick = currentTick;
                        ReportTimer.this.listener.onReport();
                        AnalysisLog.info(TAG, "isBackground ,tickInterval=" + tickInterval / 1000 + "s" + ",mSleepTimes=" + sleepTimes);
                        if (sleepTimes < 24) {
                            sleepTimes++;
                        }
                    }
                }
            }
        };
        restart();
        this.listener = listener;
    }

    /**
     * Steps 1 to 4 give 30 s, 60 s, 120 s and 5 min; later steps give sleepTimes times 5 min. Step
     * 6 is 30 minutes, and the cap of 24 is 120 minutes.
     */
    public int getInterval() {
        int interval;
        if (sleepTimes == 1) {
            interval = TICK_INTERVAL;
        } else if (sleepTimes == 2) {
            interval = 60 * 1000;
        } else if (sleepTimes == 3) {
            interval = 120 * 1000;
        } else if (sleepTimes == 4) {
            interval = SLEEP_INTERVAL;
        } else {
            interval = sleepTimes * SLEEP_INTERVAL;
        }
        return interval;
    }

    /**
     * Cancelling first stops any run in progress; onFinish calls this to begin each new 24-hour
     * run.
     */
    public void restart() {
        timer.cancel();
        timer.start();
    }

    public interface ReportListener {
        void onReport();
    }
}
