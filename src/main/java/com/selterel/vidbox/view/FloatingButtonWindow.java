/*
 * Overlay showing a draggable launcher icon: drag callbacks from its FloatingLayout go straight to
 * updatePosition, so the window follows the finger.
 */
package com.selterel.vidbox.view;

import android.content.Context;

import com.selterel.vidbox.R;

public class FloatingButtonWindow extends BaseFloatingWindow {

    public FloatingLayout floatingLayout;

    public FloatingButtonWindow(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Runs from the base constructor; the field has no initializer, so the reference assigned
        // here survives construction.
        floatingLayout = view.findViewById(R.id.floating_layout);

        floatingLayout.setOnLayoutListener(new FloatingLayout.OnLayoutListener() {
            @Override
            public void onLayoutChanged(float rawX, float rawY, float touchDownX, float touchDownY) {
                updatePosition(rawX, rawY, touchDownX, touchDownY);
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.vidbox_floating_view;
    }
}
