/*
 * Animates a view's height by feeding each integer from a ValueAnimator into the view's layout
 * params; the caller sets the duration and extra listeners and starts the returned animator.
 */
package com.selterel.garvotia.module.tool.music.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimator {

    /**
     * Returns an unstarted animator that runs from start to end pixels; the view must already have
     * layout params, because every update writes into them.
     */
    public static Animator createAnimator(View v, int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new HeightUpdateListener(v));

        return animator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View view;

        public HeightUpdateListener(View v) {
            view = v;
        }

        @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = (Integer)valueAnimator.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        }
    }

}
