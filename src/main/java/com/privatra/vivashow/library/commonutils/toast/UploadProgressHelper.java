/*
 * Draws a thin progress bar along the top of an activity's content view and advances it on a timer
 * until it reaches 100, then removes it. updateProgress inflates the bar once through
 * addProgressBar, keeps it in progressView, and reposts itself on the content view every two
 * seconds. addFloatingView is separate: it puts a view in its own small window through the
 * WindowManager.
 */
package com.privatra.vivashow.library.commonutils.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.RomUtils;
import com.dordeno.vivashow.library.commonutils.R;

import java.lang.ref.WeakReference;

public class UploadProgressHelper {

    /**
     * Holds the bar created by the first updateProgress call. Later calls reuse it instead of
     * inflating a new one. The hold is weak, so a finished activity's bar does not keep it alive.
     */
    public static WeakReference<View> progressView;


    public static void addFloatingView(Context context, int resource, View view) {

        WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window is a fixed 200 by 200 pixels, placed at (100, 152) from the top-left corner,
        // and never takes key focus.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 100;
        layoutParams.y = 152;
        layoutParams.width = 200;
        layoutParams.height = 200;

        windowManager.addView(view, layoutParams);

        // Unconstrained measure specs let the view size itself to its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    public static void removeContentView(Activity activity, View view) {
        ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(view);
    }

    public static View addProgressBar(final Activity activity, final float value) {
        // With a null parent the layout's own root params are dropped, so the size comes from the
        // params built below: full screen width, 10 dp high, 10 dp from the top.
        View view = LayoutInflater.from(activity).inflate(R.layout.vivashow_common_upload_progress_bar, null);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                RomUtils.getScreenWidth(activity),
                DensityUtils.dpToPx(activity, 10f));
        layoutParams.topMargin = DensityUtils.dpToPx(activity, 10f);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, layoutParams);
        return view;
    }

    public static void updateProgress(final Activity activity, final int progress, final float value) {

        View view = null == progressView ? null : progressView.get();
        if ( null == view) {
            view = addProgressBar(activity, value);
            progressView = new WeakReference<>(view);
        }

        ProgressBar progressBar = view.findViewById(R.id.progress);
        progressBar.setProgress(progress);

        // Each step adds 10 after 2000 ms, so starting at 0 the bar shows 0, 10, ..., 100 over
        // about 20 seconds. Each outside call starts its own chain, and all chains share the one
        // bar.
        if (progress < 100) {
            activity.findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateProgress(activity, progress + 10, value);
                }
            }, 2000);
        } else {
            removeContentView(activity, view);
            progressView = null;
        }
    }

}
