/*
 * Wraps one dynamically registered receiver. start registers it once, and stop unregisters it so a
 * later start works. Each broadcast becomes a message on whatever handler is set at that moment.
 */
package com.privatra.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Posts message 1001 to the handler for each media button press, with the key code under
 * "keycode" in its data.
 */
public class MediaButtonMonitor {
    public static final int MSG_MEDIA_BUTTON = 1001;

    public Context context;
    public Handler handler;
    public BroadcastReceiver receiver;

    public MediaButtonMonitor(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // A second start while registered does nothing, so the receiver is never registered twice.
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-down counts, so a press and its release post one message, not two. With
                // no handler set yet, the press is dropped.
                if (handler != null && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Message msg = handler.obtainMessage(MSG_MEDIA_BUTTON);
                    // The key code is read back from the message's data Bundle, e.g.
                    // KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE.
                    msg.getData().putInt("keycode", event.getKeyCode());
                    handler.sendMessage(msg);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
    }

    public void stop() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
