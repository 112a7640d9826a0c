/*
 * Scrolls a RecyclerView on its own by reposting a runnable every POLL_DELAY_MS. Each run moves
 * the content 2 px on both axes while polling and autoScrollEnabled are both true. startPolling
 * and stopPolling switch the loop. Touch handling pauses it on finger down and resumes it on
 * release or cancel once auto scroll has been enabled.
 */
package com.lorlavia.gppay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * ================================================
 *
 * 自动滚动的RecyclerView
 *
 * ================================================
 */
public class AutoPollRecyclerView extends RecyclerView {

    public PollRunnable pollTask;
    public boolean polling;
    public boolean autoScrollEnabled;

    public static final long POLL_DELAY_MS = 16;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pollTask = new PollRunnable(this);
    }

    public static class PollRunnable implements Runnable {

        /**
         * The queued runnable reaches the view only through this weak reference, so a pending post
         * does not by itself keep the view alive; a cleared reference ends the loop.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollRunnable(AutoPollRecyclerView viewRef) {
            this.viewRef = new WeakReference<>(viewRef);
        }

        @Override
        public void run() {
            AutoPollRecyclerView autoPollRecyclerView = viewRef.get();
            if (autoPollRecyclerView != null) {
                if (autoPollRecyclerView.polling && autoPollRecyclerView.autoScrollEnabled) {
                    // At 2 px per 16 ms this is about 125 px a second per axis; RecyclerView
                    // applies only the axis its LayoutManager can scroll.
                    autoPollRecyclerView.scrollBy(2,2);
                    autoPollRecyclerView.postDelayed(autoPollRecyclerView.pollTask, POLL_DELAY_MS);
                }
            }
        }
    }


    public void startPolling() {
        // Removing the queued task first keeps a single chain of posts; two chains would double
        // the speed.
        if (polling) {
            stopPolling();
        }
        autoScrollEnabled = true;
        polling = true;
        postDelayed(pollTask, POLL_DELAY_MS);
    }

    public void stopPolling() {
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoScrollEnabled) {
                    startPolling();
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
