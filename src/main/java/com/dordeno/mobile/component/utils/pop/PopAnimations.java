/*
 * Fire-and-forget pop-up animations assembled from PopAnimationFactory, all with an
 * accelerate-decelerate interpolator. Fades last 200 ms and slides 300 ms, while pulses chain
 * short scale steps in sequence, each starting from the scale the previous step ended on. Every
 * method except createPulseSequence starts its animation at once, and the listener variants call
 * onFinish when it ends. Animators must be started on a thread with a Looper, normally the main
 * thread.
 */
package com.dordeno.mobile.component.utils.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class PopAnimations {
    /**
     * Milliseconds used for fades and the grow-in step.
     */
    private static final int SHORT_DURATION = 200;
    /**
     * Milliseconds used for vertical slides.
     */
    private static final int NORMAL_DURATION = 300;

    public static void fadeIn(View target){
        // Alpha is forced to 0 first, so a view that is already visible blinks out before fading
        // back in.
        AnimatorSet alphaIn = PopAnimationFactory.createAlphaAnimator(target,
                0f, 1f, SHORT_DURATION, new AccelerateDecelerateInterpolator());
        alphaIn.start();
    }

    /**
     * Leaves the view at alpha 0 without changing its visibility; a null listener is allowed.
     */
    public static void fadeOut(View target, final OnAnimationFinishListener listener){
        AnimatorSet alphaOut = PopAnimationFactory.createAlphaAnimator(target,
                1f, 0f, SHORT_DURATION, new AccelerateDecelerateInterpolator());
        alphaOut.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null){
                    listener.onFinish();
                }
            }
        });
        alphaOut.start();
    }

    /**
     * Returned unstarted so callers can combine or start it; the scale goes current, 1.1, 1.0,
     * 1.2, 0.85, 1.0 over 50+50+70+50+50 = 270 ms.
     */
    public static AnimatorSet createPulseSequence(View target){
        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        return pulseSet;
    }

    /**
     * The view snaps to scale 0 and grows to 1 in 200 ms, then runs the 270 ms pulse, 470 ms in
     * all.
     */
    public static void fadeInAndPulse(View target){
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createScaleAnimator(target, 0f, 1f, SHORT_DURATION,
                        new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /**
     * Moves translationY from fromY to toY in 300 ms, then calls onFinish if a listener is given.
     */
    public static void slideYWithListener(View target, float fromY, float toY,
                                          final OnAnimationFinishListener listener){
        AnimatorSet slideInAnimator = PopAnimationFactory.createTranslationYAnimator(target, fromY, toY, NORMAL_DURATION,
                new AccelerateDecelerateInterpolator());
        slideInAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null){
                    listener.onFinish();
                }
            }
        });
        slideInAnimator.start();
    }

    /**
     * Same five steps as createPulseSequence, but started right away and not returned.
     */
    public static void pulse(View target){
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target,1.1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /**
     * Same 270 ms pulse as pulse, with onFinish called after its last step, or on cancel.
     */
    public static void pulseWithListener(View target, final OnAnimationFinishListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator())
        );
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        set.start();
    }

    /**
     * Behaves exactly like slideYWithListener: a 300 ms translationY move followed by onFinish.
     */
    public static void slideYAndNotify(View target, float fromY, float toY, final OnAnimationFinishListener listener) {
        AnimatorSet slideYAnimator = PopAnimationFactory.createTranslationYAnimator(target, fromY, toY,
                NORMAL_DURATION, new AccelerateDecelerateInterpolator());
        slideYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        slideYAnimator.start();
    }

    /**
     * Stays at or below normal size: scale 0.85, 0.95, 0.92, then back to 1.0, four 50 ms steps,
     * 200 ms in all.
     */
    public static void squeezePulse(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.95f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.92f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /**
     * A small dip to 0.92 and 0.88 before returning to 1.0, three 50 ms steps, 150 ms in all.
     */
    public static void shrinkPulse(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target, 0.92f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 0.88f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    public static void repeatPulse(View target, int times, int totalDuration) {
        // Zero or negative counts return without building any animation.
        if (times < 1) return;
        AnimatorSet set = new AnimatorSet();
        // Each half-pulse gets half of totalDuration, so a full up-and-down pulse lasts about
        // totalDuration and the whole run about times times that: times 3 with 301 gives 150 ms
        // steps, six steps, 900 ms. A negative totalDuration makes the animator reject the
        // duration.
        int duration = totalDuration / 2;
        List<Animator> list = new ArrayList<>();
        // Every pass adds a grow to 1.1 followed by a return to 1.0, so the list holds 2 × times
        // steps.
        for (int i = 0; i < times; ++i) {
            list.add(PopAnimationFactory.createPulseScaleAnimator(target, 1.1f, duration, new AccelerateDecelerateInterpolator()));
            list.add(PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, duration, new AccelerateDecelerateInterpolator()));
        }
        set.playSequentially(list);
        set.start();
    }

    /**
     * Two quick bumps, to 1.1 and then a slightly larger 1.15, each back to 1.0; four 50 ms steps,
     * 200 ms in all.
     */
    public static void shortPulse(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                PopAnimationFactory.createPulseScaleAnimator(target, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.15f, 50, new AccelerateDecelerateInterpolator()),
                PopAnimationFactory.createPulseScaleAnimator(target, 1.0f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }
}
