/*
 * Shows a download progress dialog whose seek bar thumb cycles through the airplane drawable array
 * every 100 ms, and which the back key cannot close. Callers may call setMax, setCancleStr and
 * setDialogDownloadListener before the view exists. setMax parks its value in mMax, and
 * onCreateView applies it once the SeekBar is inflated. setProgress writes into the SeekBar only
 * between onStart and onStop. Each change posts message 0 to a handler that copies the bar's
 * progress into the percent label. The cancel button reports a pause to the listener and dismisses
 * the dialog, and the animation executor lives from onCreateView to onDestroyView.
 */
package com.selterel.garvotia.tool.download;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dordeno.vivashow.library.commonutils.R;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.selterel.mobile.log.AppLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomDownloadDialogFragment extends DialogFragment {
    private static final String TAG = CustomDownloadDialogFragment.class.getName();
    /**
     * Single-thread scheduler that drives the thumb animation; it is created with each view and
     * stopped in onDestroyView.
     */
    private ScheduledExecutorService executorService;
    /**
     * Lazily filled cache parallel to the airplane array, so each frame's drawable is loaded from
     * resources once and reused on later cycles.
     */
    private Drawable[] cacheDrawables;
    private TextView progressView;
    private SeekBar mProgressBar;
    private Handler mViewUpdateHandler;
    private IDownloadListener iDownloadListener;
    private String cancleStr = "Cancel";
    /**
     * Next frame index, changed only by the scheduler task, which wraps it to 0 when it reaches
     * the array length.
     */
    private int startSchededIndex = 0;
    /**
     * Max received before the view existed; onCreateView applies it only when it is positive.
     */
    private int mMax;
    private boolean mHasStarted;

    /**
     * 设置完成后调用notify
     */
    private void onProgressChanged() {
        // Skipping when message 0 is already queued merges a burst of changes into one label
        // refresh, since the handler reads the bar's current value anyway.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Before inflation this returns the pending mMax; afterwards it returns the bar's own max.
     */
    public int getMax() {
        if (mProgressBar != null) {
            return mProgressBar.getMax();
        }
        return mMax;
    }

    /**
     * Progress is kept only in the SeekBar, so this reports 0 until the view is inflated.
     */
    public int getProgress() {
        if (mProgressBar != null) {
            return mProgressBar.getProgress();
        }
        return 0;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 屏蔽系统返回键
                    return true;
                }
                return false;
            }
        });
        View layout = inflater.inflate(R.layout.vivashow_download_dialog, container, false);

        mProgressBar = (SeekBar) layout.findViewById(R.id.sb_progress_download_dialog);
        // The bar is disabled and unfocusable so it only displays progress and user drags cannot
        // move it.
        mProgressBar.setClickable(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setSelected(false);
        mProgressBar.setFocusable(false);
        TypedArray airplaneArray = getResources().obtainTypedArray(R.array.airplane);
        cacheDrawables = new Drawable[airplaneArray.length()];
        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!Thread.interrupted()) {
                    // The wrap check comes before the read, so with 8 frames the index runs 0 to 7
                    // and then restarts at 0.
                    if (startSchededIndex == airplaneArray.length()) {
                        startSchededIndex = 0;
                    }
                    long start = System.currentTimeMillis();
                    AppLogger.debug(TAG, "startSchededIndex:" + startSchededIndex);
                    Drawable drawable = cacheDrawables[startSchededIndex];
                    if (drawable == null) {
                        drawable = getResources().getDrawable(airplaneArray.getResourceId(startSchededIndex, 0));
                        cacheDrawables[startSchededIndex] = drawable;
                    }
                    final Drawable drawable1 = drawable;
                    // setThumb touches the view, so it is posted to the UI thread instead of
                    // running on the scheduler thread.
                    mProgressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setThumb(drawable1);
                        }
                    });
                    AppLogger.debug(TAG, "startSchededIndex:" + startSchededIndex + " time:" + (System.currentTimeMillis() - start));
                    startSchededIndex++;
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
        progressView = (TextView) layout.findViewById(R.id.tv_progress_download_dialog);

        Button button = (Button) layout.findViewById(R.id.bt_cancel_download_dialog);
        button.setText(cancleStr);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set the button does nothing; the isAdded check keeps dismiss
                // from running on a detached fragment.
                if (iDownloadListener != null && isAdded()) {
                    iDownloadListener.onDownloadPause();
                    dismiss();
                }
            }
        });


        // Created on the thread that runs onCreateView, so handleMessage can touch views. It
        // ignores the message content and renders the bar's current progress, so 42 becomes "42%".
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgressBar.getProgress();
                AppLogger.debug(TAG, "progress Bar :" + progress);
                progressView.setText(progress + "%");
            }
        };
        // Applies a max that arrived before inflation; a zero or negative pending value leaves the
        // layout default in place.
        if (mMax > 0) {
            setMax(mMax);
        }
        // Initial refresh so the label shows the bar's starting progress.
        onProgressChanged();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation together with the view; a later onCreateView builds a fresh
        // executor.
        executorService.shutdownNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
    }

    public void setDialogDownloadListener(IDownloadListener iDownloadListener) {
        this.iDownloadListener = iDownloadListener;
    }


    public void setMax(int max) {
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    /**
     * Values passed while the fragment is not started are dropped, not stored for later.
     */
    public void setProgress(int val) {
        if (mHasStarted) {
            mProgressBar.setProgress(val);
            onProgressChanged();
        }
    }
}
