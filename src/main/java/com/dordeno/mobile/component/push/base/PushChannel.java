/*
 * Base for a push channel, with a registration timeout loop run on the main looper. startTimeout
 * posts TYPE_START for 45 seconds later, and each time it fires, checkRetry calls register again
 * and reschedules, for up to three retries. After that the channel is marked inactive, gets an
 * empty token if it had none, and notifies the manager. onTokenReceived stores the token, notifies
 * the manager and sends TYPE_STOP, which cancels the pending timeout and drops the handler.
 * Subclasses supply the type, registration, token lookup and tag handling; the other hooks are
 * empty defaults called by PushManager2's fan-out loops.
 */
package com.dordeno.mobile.component.push.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordeno.mobile.component.push.PushManager2;

import java.util.LinkedHashSet;

public abstract class PushChannel {

    public static final int TYPE_START = 1;
    public static final int TYPE_STOP = 2;
    public static final int TIMEOUT_MILLIS = 45000;//45s
    /**
     * Read by TokenFetchFunction: until it is true, token fetching throws and is retried.
     */
    public boolean registered = false;
    public volatile boolean active = true;
    public int retryCount = 0;
    public ChannelHandler handler;
    public volatile String token;

    public void onAppStart(Context context) {

    }

    public void startTimeout(Context context) {
        handler = new ChannelHandler(context.getApplicationContext().getMainLooper());
        handler.sendEmptyMessageDelayed(TYPE_START, TIMEOUT_MILLIS);
    }

    /**
     * Example: with no token, the timeouts at 45, 90 and 135 seconds each call register, and the
     * fourth, at 180 seconds, gives up. Any throwable is swallowed, and if register throws, no new
     * timeout is posted.
     */
    public final void checkRetry() {
        try {
            if (retryCount < 3) {
                register();
                retryCount++;
                if (handler != null) {
                    handler.removeMessages(TYPE_START);
                    handler.sendEmptyMessageDelayed(TYPE_START, TIMEOUT_MILLIS);
                }
            } else {
                active = false;
                // Only a missing token is replaced; a token already received is kept.
                if (token == null) {
                    token = "";
                }
                PushManager2.getInstance().notifyEvent(getChannelType());
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Throwable t) {
        }
    }

    public abstract int getChannelType();

    public abstract void register();

    public abstract String getToken(Context context);

    public abstract boolean isAvailable(Context context);

    public abstract void applyTags(Context context, String strAlias, LinkedHashSet<String> sTagsSet);

    public void onMessageForwarded(Context context, String message) {

    }

    public void onPushInit(Context context) {
    }

    public void onChannelEvent(int type, int reason, int data0, int data1, int data2) {
    }

    public void onChannelDispatch(Context context, int type, int reason, int data0, int data1) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    @Deprecated
    public boolean isActivityHandled(Activity activity) {
        return false;
    }

    /**
     * Stores the token before notifying, so listeners that read it see the new value. It then
     * cancels the pending timeout so checkRetry does not run again.
     */
    public void onTokenReceived(String token) {
        this.token = token;
        PushManager2.getInstance().notifyEvent(getChannelType());
        if (handler != null) {
            handler.removeMessages(TYPE_START);
            handler.sendEmptyMessage(TYPE_STOP);
        }
    }

    /**
     * Inner class, so it reads and clears the enclosing channel's handler field. Messages run on
     * the main looper passed in by startTimeout.
     */
    public class ChannelHandler extends Handler {

        public ChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_START:
                    checkRetry();
                    break;
                case TYPE_STOP:
                    // Clearing the field makes later checkRetry and onTokenReceived calls skip the
                    // handler.
                    if (handler != null) {
                        handler.removeMessages(TYPE_START);
                        handler = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
