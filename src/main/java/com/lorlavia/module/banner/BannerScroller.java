/*
 * Scroller whose scrolls always last its own duration field, whatever duration the caller passes.
 * The field is 1200 milliseconds unless setDuration changes it.
 */
package com.lorlavia.module.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class BannerScroller extends Scroller {

    public int duration = 1200;

    public BannerScroller(Context context) {
        super(context);
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The parameter shadows the field here, so this.duration is needed to use the field
        // instead of the caller's value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without a duration parameter the name refers to the field, so Scroller's default length
        // is replaced too.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
