/*
 * Callback for push messages received and for push token refreshes.
 */
package com.selterel.garvotia.module.service.notification.push;

/**
 * 通知接口
 */
public interface NotificationListener {
    void onMessageReceived(NotificationMessage msg);

    void onTokenRefresh(String token);
}
