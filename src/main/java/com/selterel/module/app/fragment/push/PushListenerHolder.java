/*
 * Keeps one NotificationListener for the whole process in an instance created on first
 * getInstance. PushManager reads it to forward messages and tokens.
 */
package com.selterel.module.app.fragment.push;

import com.selterel.garvotia.module.service.notification.push.NotificationListener;

public class PushListenerHolder {
    public NotificationListener listener;

    public static PushListenerHolder instance;

    public static PushListenerHolder getInstance() {
        if (instance == null) {
            instance = new PushListenerHolder();
        }
        return instance;
    }

    public NotificationListener getListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener; a null one stops forwarding, since callers check for it.
     */
    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }
}
