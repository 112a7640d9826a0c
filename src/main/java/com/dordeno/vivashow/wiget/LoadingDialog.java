/*
 * Shows a modal loading indicator that plays the looping loading.json Lottie animation. onCreate
 * centres the window at wrap-content size, then initAnimation sets the layout and starts playback,
 * and dismiss stops it.
 */
package com.dordeno.vivashow.wiget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.dordeno.vivashow.base.R;

public class LoadingDialog extends Dialog {
    public LottieAnimationView animationView;
    public boolean cancelable;

    public LoadingDialog(@NonNull Context context, String txt, boolean cancelable) {
        this(context, R.style.LoadingDialog, txt, cancelable);
    }

    /**
     * The cancelable flag is stored here and applied in initAnimation to both back-key and
     * touch-outside cancelling.
     */
    public LoadingDialog(@NonNull Context context, int themeResId, String txt, boolean cancelable) {
        super(context, themeResId);
        this.cancelable = cancelable;
    }

    /**
     * Called from onCreate. Playback starts from progress 0 and repeats until dismiss cancels it.
     */
    public final void initAnimation() {
        setContentView(R.layout.dialog_common_loading);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        animationView = (LottieAnimationView) findViewById(R.id.loadingview);
        animationView.setProgress(0);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setImageAssetsFolder("/");
        animationView.setAnimation("loading.json");
        animationView.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // animationView is null when the dialog is dismissed before onCreate has run.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        initAnimation();
    }
}
