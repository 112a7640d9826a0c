/*
 * Wraps a click listener and forwards a click only when more than 500 ms have passed since the
 * last forwarded one.
 */
package com.dordeno.vivashow.wiget;

import android.view.View;

import java.util.Calendar;

/**
 * 点击事件－屏蔽短时间内多次点击的问题 <br>
 */
public class ClickListenerWrapper implements View.OnClickListener {
    public static final int CLICK_INTERVAL = 500;
    public View.OnClickListener delegate;
    public long lastClickTime = 0;

    public ClickListenerWrapper(View.OnClickListener listener) {
        delegate = listener;
    }

    @Override
    public void onClick(View view) {
        long millis = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater, so clicks at 1000 and 1500 ms forward only the first.
        if (millis - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = millis;
            delegate.onClick(view);
        }
    }
}
