/*
 * Builds property animators for views used by pop-up effects. Each View method wraps one or two
 * ObjectAnimators in an AnimatorSet, sets duration and interpolator on the set, and returns it
 * unstarted so callers can start it or chain it inside a larger sequence, as PopAnimations does.
 * Duration set on an AnimatorSet overrides the durations of its children. createPropertyAnimator
 * is the exception: it targets any object by property name and returns a bare ObjectAnimator.
 */
package com.dordeno.mobile.component.utils.pop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class PopAnimationFactory {

    /**
     * Animates the view's alpha between the given values; 0 to 1 fades in, 1 to 0 fades out,
     * leaving the final alpha on the view.
     */
    public static AnimatorSet createAlphaAnimator(View target, float fromAlpha, float toAlpha,
                                                  int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.ALPHA, fromAlpha, toAlpha)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Scale X and Y run in parallel with the same values, so the view grows or shrinks uniformly
     * around its pivot; 0 to 1 makes it grow from nothing to normal size.
     */
    public static AnimatorSet createScaleAnimator(View target, float fromScale, float toScale,
                                                  int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, fromScale, toScale)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * With only an end value, each ObjectAnimator reads the view's current scale when it starts;
     * that lets a sequence of these steps continue from wherever the previous step left the view,
     * for example from 1.1 to 1.0.
     */
    public static AnimatorSet createPulseScaleAnimator(View target, float targetScale, int duration,
                                                  TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.SCALE_X, targetScale),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, targetScale)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Stretches only horizontally; the vertical scale is left as it is.
     */
    public static AnimatorSet createScaleXAnimator(View target, float from, float to,
                                                   int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.SCALE_X, from, to)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Translation is in pixels, offset from the view's laid-out position, so 0 returns the view to
     * where layout placed it.
     */
    public static AnimatorSet createTranslationXAnimator(View target, float from, float to,
                                                         int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.TRANSLATION_X, from, to)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Same as the X version on the vertical axis; a positive value moves the view down.
     */
    public static AnimatorSet createTranslationYAnimator(View target, float from, float to,
                                                         int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, from, to)
        );
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * The property is looked up by name at run time as a setter on the target, so the name must
     * match a float setter such as "alpha" for setAlpha.
     */
    public static Animator createPropertyAnimator(Object target, String property,
                                                  float from, float to,
                                                  int duration, TimeInterpolator interpolator) {
        ObjectAnimator sa = ObjectAnimator.ofFloat(target, property, from, to);
        sa.setDuration(duration);
        sa.setInterpolator(interpolator);
        return sa;
    }

}
