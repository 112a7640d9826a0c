package com.selterel.garvotia.module.service.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import java.util.HashSet;

/**
 * Constants and entry points shared by the push channels; the string values are keys or tags read
 * from push payloads, so changing one breaks parsing of messages already in flight.
 */
public interface INotificationService {
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification_msg";
    public static final String MESSAGE_TYPE_DATA = "data_msg";
    /**
     * Compared case-insensitively by NotificationMessage.isIMMsg against the parsed message type.
     */
    public static final String MESSAGE_TYPE_IM = "message_type_im"; // im message
    public static final String MESSAGE_TYPE_RECALL_PUSH = "recall_push_msg";// recall message
    public static final String MESSAGE_TYPE_LOCAL_PUSH = "local_push_msg";// local push message
    public static final String PUSH_CHANNEL_MIPUSH = "MIPUSH";
    public static final String PUSH_CHANNEL_FCM = "FCM";

    public static final String NOTIFICATION_TYPE_LOCAL = "NOTIFICATION_TYPE_LOCAL";// notification message
    public static final String PUSH_LOCAL_ACTION = "close_local_notification_action";// remove local push message
    /**
     * Fixed id, so posting a new local notification under it replaces the earlier one instead of
     * stacking.
     */
    public static final int PUSH_LOCAL_MESSAGE_ID = 0x2710;// local push notification id
    public static final String MAST_DEFAULT_CHANNEL = "mast_default_channel";
    /**
     * Has no static final modifiers, but interface fields are implicitly public static final, so
     * this is still a constant.
     */
    public String MAST_IM_CHANNEL = "mast_im_channel";
    public String MAST_PUSH_LOCAL_CHANNEL = "mast_push_local_channel";

    /**
     * Key for the message id in FCM message data.
     */
    public static final String EVENT_FCM_NOTIFICATION_MESSAGE_ID = "google.message_id";
    public static final String EVENT_PUSH_JSON = "push_json";
    public static final String EVENT_MESSAGE_ID = "event_message_id";
    public static final String EVENT_TODO_CODE = "event_todo_code";
    public static final String EVENT_TODO_CONTENT = "event_todo_content";
    public static final String EVENT_MESSAGE_TYPE_DOWNLOAD = "news";
    public static final String EVENT_MESSAGE_TYPE_UNKNOWN = "unknown";
    /**
     * JSON key read by every NotificationMessage constructor into the account-unique message id.
     */
    public static final String EVENT_XY_MESSAGE_ID = "unique_messageid";
    public static final String EVENT_XY_MESSAGE_TAG = "xy_message_tag";
    public static final String EVENT_XY_MESSAGE_TYPE = "message_type";
    public static final String EVENT_XY_PUSH_TYPE = "push_type";

    public void init(Context context);

    /**
     * Push message to local
     */
    public void showNotification(Application app, NotificationMessage notificationMessage, boolean isBackgroundActivity, boolean isForbidShowNotification);

    /**
     * handler notification click event
     */
    public void handlerMsgEvent(Activity activity, PushMsgIntent msgIntent);

    /**
     * Set Push Tag
     *
     * @param tags tage set
     */
    public void setPushTags(HashSet<String> tags);

    /**
     * delete Push tags
     *
     * @param tags tags set
     */
    public void removePushTags(HashSet<String> tags);

    /**
     * clear all push messages
     */
    public void clearNotification(Context context);

    /**
     * Show notification message
     *
     * @param context       context
     * @param showTime      Time of display
     * @param isForbtitShow Whether showing the message is forbidden
     */
    public void showLocalNotification(Context context, NotificationMessage notificationMessage, long showTime, boolean isForbtitShow);

    /**
     * Get the corresponding push notification message
     *
     * @param context                Application context
     * @param notificationMessage    Notification message
     * @param bitmap                 Notification Picture
     * @param isBackgroundActivation Is the application activated by background
     */
    Notification getLocalNotification(Context context, NotificationMessage notificationMessage, Bitmap bitmap, boolean isBackgroundActivation);

    /**
     * check notification type
     */
    String checkPushType(int type);

    /**
     * Set push message PendingIntent Callback
     */
    void setPendingIntentCallback(IPendingIntentCallback callback);

    /**
     * Supplies the PendingIntent a notification opens, so the service can build notifications
     * without knowing the target activity.
     */
    public interface IPendingIntentCallback {
        public PendingIntent getPendingIntent(Context context, PushMsgIntent intent, NotificationMessage mNotificationMessage);
    }

}
