/*
 * Base dialog that inflates a subclass-supplied layout into a transparent, non-cancelable window
 * and animates it in and out. show() runs a 200 ms overshoot scale on the subclass's animated view
 * together with a fade-in of the whole content. dismiss() is redirected to animateDismiss, which
 * plays the reverse and closes the window only when the fade-out ends. The isAnimating flag keeps
 * a second dismissal from starting while one is running.
 */
package com.dordeno.vivashow.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

public abstract class AnimatedDialog extends Dialog {
    public View contentView;
    /**
     * True from the start of an exit animation until its fade-out ends; show() does not set it.
     */
    public boolean isAnimating;
    private final Context hostContext;

    public AnimatedDialog(@NonNull final Context context) {
        super(context);
        hostContext = context;
        // getLayoutId() runs here, inside the base constructor, so a subclass's own fields are not
        // yet initialized when it is called and the id must not depend on them.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(contentView);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 可重写 关闭浮窗的时候内容缩小消失 弹窗变淡消失，直接关闭浮窗
    public void animateDismiss(final Runnable onAnimEndCallback) {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Shrinks from full size to 80% around the view's own center (pivot type 1 with 0.5 on
        // both axes).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8F, 1, 0.8F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        getAnimatedView().startAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
        alphaAnimation.setDuration(200L);
        contentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Calls Dialog.dismiss directly, because this class's dismiss() would start
                // another animation; the window is closed before the callback runs.
                AnimatedDialog.super.dismiss();
                if (onAnimEndCallback != null) {
                    onAnimEndCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void dismiss() {
        animateDismiss(null);
    }

    @Override
    public void show() {
        // 已显示或 Activity 正在结束时不再显示，防止 Window.addView 抛出异常
        if (isShowing() || hostContext instanceof Activity && ((Activity) hostContext).isFinishing()) {
            return;
        }
        super.show();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8F, 1, 0.8F, 1, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        getAnimatedView().startAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        alphaAnimation.setDuration(200L);
        contentView.startAnimation(alphaAnimation);
    }

    public abstract int getLayoutId();

    public abstract View getAnimatedView();
}
