/*
 * Reacts to a broadcast only when its action equals "close_local_notification_action", ignoring
 * case. It then posts a "type_close" LocalPushEvent on the global bus, cancels notification 10000
 * and reports an analytics event carrying the isForeground extra. Any other action is only logged.
 */
package com.dordeno.vivashow.home.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LocalPushEvent;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

/**
 * Handles the close action of the local notification.
 */
public class PushForegroundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.error("PushForegroundReceiver", "onReceive: action = " + action);
        // Checking isEmpty first keeps a null action from reaching equalsIgnoreCase.
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("close_local_notification_action")) {
            EventBusHelper.getGlobalBus().post(new LocalPushEvent("type_close"));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The cancel is skipped if the system service comes back null.
            if (notificationManager != null) {
                notificationManager.cancel(10000);
            }
            // A missing extra counts as false and is reported as the string "false".
            boolean isForeground = intent.getBooleanExtra("isForeground", false);
            AppLogger.error("PushForegroundReceiver", "onReceive: isForeground = " + isForeground);
            HashMap<String, String> params = new HashMap<>();
            params.put("isForeground", String.valueOf(isForeground));
            AnalyticsAgent.getUserBehaviorService().onKVEvent(context,
                    "EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE_1_0_0", params);
        }
    }
}
