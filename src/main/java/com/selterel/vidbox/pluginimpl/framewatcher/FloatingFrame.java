/*
 * Floating overlay that shows live frame timing from an owned FrameWatcher: the gap since the
 * previous frame, the frames dropped in it, and the largest drop seen since the last clear. start
 * and stop only forward to the watcher, which calls onFrameLost back on every frame. initViews
 * runs inside the base constructor, before this class's field initializers, so the three TextView
 * fields (which have no initializer) keep the references it assigns, while frameWatcher and
 * maxLost = 0 are set afterwards.
 */
package com.selterel.vidbox.pluginimpl.framewatcher;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selterel.vidbox.R;
import com.selterel.vidbox.view.BaseFloatingWindow;

public class FloatingFrame extends BaseFloatingWindow implements WatchControl, FrameWatcher.FrameListener {

    public FrameWatcher frameWatcher = new FrameWatcher(this);

    public TextView floatingText;
    public TextView maxText;
    public TextView clearText;

    public int maxLost = 0;

    public FloatingFrame(Context context) {
        super(context);
    }

    @Override
    public int getResId() {
        return R.layout.vidbox_floating_view_frame;
    }

    @Override
    public void initViews() {
        floatingText = view.findViewById(R.id.floating_text);
        maxText = view.findViewById(R.id.floating_max);
        clearText = view.findViewById(R.id.floating_clear);

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the peak so that the next frame with at least one lost frame
                // sets a new maximum.
                maxLost = 0;
                maxText.setText("0max lost");
            }
        });
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        lp.x = 0;
        lp.y = 0;
    }

    @Override
    public void onFrameLost(int costMs, int lostFrame) {
        if (floatingText != null) {
            floatingText.setText(costMs + "ms" + " -- " + lostFrame + "frames lost");
        }
        if (lostFrame > maxLost) {
            maxText.setText(lostFrame + "max lost");
            maxLost = lostFrame;
        }
    }

    @Override
    public void stop() {
        frameWatcher.stop();
    }

    @Override
    public void start() {
        frameWatcher.start();
    }
}
