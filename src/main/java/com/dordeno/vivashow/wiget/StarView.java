/*
 * Shows a five-star rating inflated from a layout. Tapping the n-th star sets the rating to n and
 * shows stars 1..n as selected. The rating lives in star, and both taps and setStar go through
 * setStarImageRes to redraw. A long press on the view itself plays a staggered pop animation that
 * reschedules itself every 16 ms through animateStars and shows every star selected while it runs.
 * When it ends it restores the images for the real rating and notifies the animation listener.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.vivashow.base.R;

public class StarView extends LinearLayout {

    public interface OnStarAnimListener {
        void onAnimEnd();
    }

    public interface OnStarChangeListener {
        void onStarChanged(int oldValue, int newValue);
    }

    public static final int STAR_SELECTED_RES = R.drawable.vm_set_rate_selected;
    public static final int STAR_DEFAULT_RES = R.drawable.vm_set_rate_default;

    public int maxStar = 5;

    /**
     * Sized from maxStar when the field is initialised. The constructor fills indexes 0 to 4, and
     * the click loop dereferences every item, so each of the five ids must exist in the layout.
     */
    public View[] starItems = new View[maxStar];
    public ImageView[] starImages = new ImageView[maxStar];
    public int star = 0;

    public OnStarChangeListener starChangeListener;
    public OnStarAnimListener starAnimListener;

    public StarView(@NonNull Context context) {
        this(context, null);
    }

    public StarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.m_layout_star_view, this, true);

        {
            starItems[0] = findViewById(R.id.viewItem0);
            starImages[0] = findViewById(R.id.viewImage0);
        }
        {
            starItems[1] = findViewById(R.id.viewItem1);
            starImages[1] = findViewById(R.id.viewImage1);
        }
        {
            starItems[2] = findViewById(R.id.viewItem2);
            starImages[2] = findViewById(R.id.viewImage2);
        }
        {
            starItems[3] = findViewById(R.id.viewItem3);
            starImages[3] = findViewById(R.id.viewImage3);
        }
        {
            starItems[4] = findViewById(R.id.viewItem4);
            starImages[4] = findViewById(R.id.viewImage4);
        }

        // itemClickListener is a field initializer, and Java runs those before this constructor
        // body, so it is already non-null here.
        for (View view : starItems) {
            view.setOnClickListener(itemClickListener);
        }

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startStarAnim();
                return true;
            }
        });
    }

    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches the clicked view by identity. Tapping the third item (index 2) gives star 3,
            // and the change listener receives (old, 3) before the images are redrawn.
            for (int i = 0; i < starItems.length; i++) {
                if (starItems[i] == view) {
                    int oldValue = star;
                    star = i + 1;
                    if (starChangeListener != null) {
                        starChangeListener.onStarChanged(oldValue, star);
                    }
                    setStarImageRes(star);
                }
            }
        }
    };

    private void setStarImageRes(int star) {
        for (int i = 0; i < starImages.length; i++) {
            // Index i is selected when i < star, so star 0 clears every image and star 5 fills all
            // five.
            int res = i <= star - 1 ? STAR_SELECTED_RES : STAR_DEFAULT_RES;
            starImages[i].setImageResource(res);
        }
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        // 0 is accepted and means no star is selected.
        if (star < 0 || star > maxStar) {
            throw new RuntimeException("star must be in [0, " + maxStar + "]");
        }
        this.star = star;
        setStarImageRes(star);
    }

    public static final float ANIM_DURATION = 1000;
    public long animStartTime = 0;

    public final void animateStars() {
        // Time elapsed since startStarAnim. Once it passes 1000 ms, the final frame resets the
        // scales, reapplies the real rating's images and fires onAnimEnd without rescheduling.
        long d = System.currentTimeMillis() - animStartTime;
        if (d > ANIM_DURATION) {
            {
                starImages[0].setScaleX(0.0f);
                starImages[0].setScaleY(0.0f);
            }
            for (ImageView starImage : starImages) {
                setStar(star);
                starImage.setScaleX(1.0f);
                starImage.setScaleY(1.0f);
            }
            if (starAnimListener != null) {
                starAnimListener.onAnimEnd();
            }
            return;
        }
        for (int i = 0; i < starImages.length; i++) {
            // Each star starts 64 ms after the previous one and stays visible for 744 ms. Star
            // index 4 runs from 256 ms to exactly 1000 ms and peaks at scale 1.2 at 628 ms, where
            // x / 0.744 is 0.5.
            float x = (d - i * 64) / ANIM_DURATION;
            if (x < 0 || x > 0.744) {
                starImages[i].setScaleX(0.0f);
                starImages[i].setScaleY(0.0f);
                continue;
            }
            // parabola: 0 at both ends, peaks at 1.2 in the middle
            float scale = -4.8f * x / 0.744f * (x / 0.744f - 1.0f);
            starImages[i].setScaleX(scale);
            starImages[i].setScaleY(scale);
        }
        // Roughly one frame at 60 fps. The chain stops only through the early return once the
        // duration has passed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateStars();
            }
        }, 16);
    }

    public final void startStarAnim() {
        animStartTime = System.currentTimeMillis();
        animateStars();
        // Runs after the first frame, so every star shows the selected image during the animation.
        // The end branch of animateStars puts back the images for the real rating.
        for (ImageView starImage : starImages) {
            starImage.setImageResource(STAR_SELECTED_RES);
        }
    }

    public void setStarAnimListener(OnStarAnimListener starAnimListener) {
        this.starAnimListener = starAnimListener;
    }

    public void setStarChangeListener(OnStarChangeListener starChangeListener) {
        this.starChangeListener = starChangeListener;
    }

}
