package com.selterel.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class CamdyLottieView extends LottieAnimationView {
    public CamdyLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CamdyLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamdyLottieView(Context context) {
        super(context);
    }

    /**
     * Lottie treats -1 as endless repeat and 0 as a single run; the header uses both. playAnimation() is
     * called only when play is true.
     */
    public void setLoopAnimation(String assets, int repeat, boolean play) {
        setAnimation(assets);
        setRepeatCount(repeat);
        if (play) {
            playAnimation();
        }
    }
}
