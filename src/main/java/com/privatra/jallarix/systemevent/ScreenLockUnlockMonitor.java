/*
 * Registers one receiver for screen-off and user-present broadcasts in start and removes it in
 * stop. A repeated start is ignored, and stop allows starting again. The handler is read when each
 * broadcast arrives, so it can be set or changed after start.
 */
package com.privatra.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Posts message 10000 to the handler when the screen goes off (locks) and 10001 when the user
 * unlocks it.
 */
public class ScreenLockUnlockMonitor {
    public static final int MSG_SCREEN_LOCK = 10000;
    public static final int MSG_SCREEN_UNLOCK = 10001;

    public Context context;
    public Handler handler;
    public BroadcastReceiver receiver;

    public ScreenLockUnlockMonitor(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (handler != null) {
                    // The filter admits only two actions, so anything but screen-off is
                    // user-present and maps to unlock. The messages carry no data.
                    handler.sendEmptyMessage(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) ? MSG_SCREEN_LOCK : MSG_SCREEN_UNLOCK);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
