package com.dordeno.vivashow.home.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.dordeno.mobile.component.push.PushClient;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.NeedRequestMessageCountEvent;
import com.dordeno.vivashow.eventbus.PushContentEvent;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.utils.PushIntentRouter;
import com.dordeno.vivashow.utils.ImageLoader;
import com.privatra.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;
import com.selterel.garvotia.module.service.update.IImageLoadSuccess;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAppMgr {
    public static final String TAG = "NotificationAppMgr";
    /**
     * Holds the intent most recently produced in showNotification. Each image-load callback uses
     * the intent captured for its own push rather than reading this field later.
     */
    public static PendingIntent pendingIntent;

    public static final String MSG_TYPE = "msg_type";
    /**
     * Compared against getMsgStyle in sendMultipleStyleCustomNotification: STYLE_ONE picks the
     * "one" layouts, while STYLE_TWO and every other value pick the "two" layouts.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    /**
     * Supplies the tap PendingIntent in showNotification, which calls it without a null check, so
     * setPendingIntentCallback must run before the first push is shown.
     */
    public static INotificationService.IPendingIntentCallback pendingIntentCallback;

    /**
     * Returns what the last displayed push stored, or null if none has reached that point yet;
     * each later push overwrites it.
     */
    public static PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Thin wrappers that forward unchanged to the send methods below; showNotification's image
     * callback calls them.
     */
    public static void showMultipleStyleNotification(Context pContext, String pushType, NotificationMessage message, Bitmap bgBitmap,
                                                     Bitmap foreBitmap, PendingIntent pendingIntent) {
        sendMultipleStyleCustomNotification(pContext, pushType, message, bgBitmap, foreBitmap, pendingIntent);
    }

    public static void showNormalNotification(Context pContext, String pushType, NotificationMessage message, Bitmap resourceBitmap, PendingIntent pendingIntent) {
        sendNormalNotification(pContext, pushType, message, resourceBitmap, pendingIntent);
    }


    /**
     * Removes every notification this app has posted, including the ongoing local one that cannot
     * otherwise be swiped away in foreground mode.
     */
    public static void cancelAllNotifications(Context pContext) {
        NotificationManager manager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 构建本地首页推送
     */
    public static Notification buildLocalNotification(Context pContext, NotificationMessage message, Bitmap bitmap, boolean
            isShowNotificationInForeground) {

        Intent intent = new Intent(pContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("event_todo_code", message.getEventTodoCodo());
        intent.putExtra("event_todo_content", message.getEventTodoContent());
        intent.putExtra("event_message_id", "NOTIFICATION_TYPE_LOCAL");
        intent.putExtra("unique_messageid", "");
        PendingIntent mPendingIntent = PendingIntent.getActivity(pContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews mRemoteViews = new RemoteViews(pContext.getPackageName(), R.layout.lorlavia_home_custom_local_notification);

        //关闭通知的广播
        Intent mCancelIntent = new Intent("close_local_notification_action");
        // The close button sends this broadcast; isForeground tells the receiver whether the
        // notification was posted as ongoing.
        mCancelIntent.putExtra("isForeground", isShowNotificationInForeground);

        PendingIntent mCancelPendingIntent = PendingIntent.getBroadcast(pContext, 0, mCancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btnClick, mCancelPendingIntent);
        mRemoteViews.setTextViewText(R.id.tvTextOne, pContext.getString(R.string.str_push_local_tips));
        // Without a bitmap the image view keeps whatever its layout defines.
        if (bitmap != null) {
            mRemoteViews.setImageViewBitmap(R.id.ivVideoImg, bitmap);
        }

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "mast_push_local_channel";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext, channelId)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setSound(uri)
                .setContent(mRemoteViews)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(mPendingIntent);
        // In foreground mode the notification is ongoing and survives a tap, so only the close
        // button or cancelAllNotifications removes it; otherwise a tap dismisses it.
        if (isShowNotificationInForeground) {
            builder.setAutoCancel(false);
            builder.setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }
        NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later the channel is created on each build and its sound and importance govern
        // the notification instead of the builder's sound and priority; recreating an existing
        // channel id does not change its sound on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            String channelName = "Local Push";
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder().setContentType
                    (AudioAttributes.CONTENT_TYPE_MUSIC);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager
                    .IMPORTANCE_HIGH);
            notificationChannel.setDescription("本地通知");
            notificationChannel.setSound(uri, attributesBuilder.build());
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Only builds the notification; callers post it themselves.
        Notification mNotification = builder.build();
        return mNotification;
    }

    /**
     * Returns a random negative id in [-1999999, -1000000] without reading the message; e.g.
     * Math.random() = 0.25 gives 250000 + 1000000 = 1250000, returned as -1250000, so the range
     * can never hit the fixed local id 10000.
     */
    public static int generateNotificationId(NotificationMessage message) {
        int notificationId = -((int) (Math.random() * 1E06 + 1E06));
        return notificationId;
    }

    public static void handlePushIntent(Activity activity, PushMsgIntent pushMsgIntent) {
        int eventTodoCode = pushMsgIntent.getTodoCode();
        String from = pushMsgIntent.getFrom();
        String eventTodoContent = pushMsgIntent.getTodoContent();


        Bundle bundle = new Bundle();
        switch (eventTodoCode) {
            case 6105:
                bundle.putInt(MSG_TYPE, 5);
                break;
            case 61003:
                bundle.putString("from", from);
                break;
        }

        // Checked apart from the switch, so 630007 gets an empty bundle as well as the
        // template-list analytics event.
        if (630007 == eventTodoCode) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", "push");
            AnalyticsAgent.getUserBehaviorService().onKVEvent(activity, "Templates_List_Enter_V1_0_0", params);
        }

        PushIntentRouter.dispatchTodoCode(activity, eventTodoCode, eventTodoContent, bundle, "notification");
    }

    /**
     * Does nothing below O. Creates "mast_default_channel" for non-IM pushes and "mast_im_channel"
     * for IM pushes, the two ids the send methods post to; on O and later a post to a channel id
     * never created shows nothing.
     */
    public static void createNotificationChannels(Context context) {
        String strVibration = "OPEN";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel("mast_default_channel", "News",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            String remoteVibrate;
            // Debug and release builds read different remote keys; vibration is enabled only when
            // the value equals "OPEN" ignoring case, e.g. "open" enables it while an empty value
            // leaves the default. Android keeps an existing channel's vibration settings, so a
            // changed value does not alter a channel already on the device.
            if (AppBuildFlags.IS_DEBUG) {
                remoteVibrate = RemoteConfigManager.getInstance().getString("debug_notification_vibration_v3_5_6");
            } else {
                remoteVibrate = RemoteConfigManager.getInstance().getString("RELEASE_NOTIFICATION_VIBRATION_V3_5_6");
            }
            if (!TextUtils.isEmpty(remoteVibrate) && strVibration.equalsIgnoreCase(remoteVibrate)) {
                channel.enableVibration(true);
                // Pattern: wait 0 ms, vibrate 500, pause 200, vibrate 500.
                channel.setVibrationPattern(new long[]{0, 500, 200, 500});
            }

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            NotificationChannel channelIM = new NotificationChannel("mast_im_channel", "IM",
                    NotificationManager.IMPORTANCE_HIGH);
            channelIM.enableLights(true);
            channelIM.setImportance(NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManagerIM = context.getSystemService(NotificationManager.class);
            if (notificationManagerIM != null) {
                notificationManagerIM.createNotificationChannel(channelIM);
            }
        }
    }


    /**
     * Copies getTitle and getContent into the message's mStr fields; showNotification abandons the
     * push if this throws.
     */
    public static void syncMessageTitleAndContent(NotificationMessage mMessage) {
        String title = mMessage.getTitle();
        String content = mMessage.getContent();
        mMessage.setmStrMsgTitle(title);
        mMessage.setmStrMsgContent(content);
    }

    /**
     * IM messages are not reported. Others log the show event with push type, style and any
     * non-empty id, tag, type and channel, then go to PushClient with the message id or "-1" when
     * empty, and a channel number: "MIPUSH" gives 4, "FCM" 6, anything else including null 0.
     */
    public static void reportNotificationShow(Context pContext, String pushType, NotificationMessage
            mNotificationMsg) {
        if (mNotificationMsg.isIMMsg()) {
            return;
        }

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("type", pushType);
        eventParams.put("msgStyle", String.valueOf(mNotificationMsg.getMsgStyle()));
        if (!TextUtils.isEmpty(mNotificationMsg.getXYMsgId())) {
            eventParams.put("XYMsgId", mNotificationMsg.getXYMsgId());
        }
        if (!TextUtils.isEmpty(mNotificationMsg.getmStrMsgTag())) {
            eventParams.put("tag", mNotificationMsg.getmStrMsgTag());
        }
        if (!TextUtils.isEmpty(mNotificationMsg.getType())) {
            eventParams.put("messageType", mNotificationMsg.getType());
        }
        if (!TextUtils.isEmpty(mNotificationMsg.getPushChannel())) {
            eventParams.put("pushChannel", mNotificationMsg.getPushChannel());
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(pContext, "App_Push_Notification_Show_V1_0_0", eventParams);

        int channel = 0;
        if ("MIPUSH".equals(mNotificationMsg.getPushChannel())) {
            channel = 4;
        } else if ("FCM".equals(mNotificationMsg.getPushChannel())) {
            channel = 6;
        }
        PushClient.reportClientEvent(1, !TextUtils.isEmpty(mNotificationMsg.getXYMsgId()) ? mNotificationMsg.getXYMsgId() : "-1", channel);
    }

    /**
     * Builds a notification whose collapsed view is the small layout and whose expanded view shows
     * the big image, both with title and content.
     */
    public static void sendMultipleStyleCustomNotification(Context mContext, String pushType,
                                                           NotificationMessage mNotificationMsg,
                                                           Bitmap bigBmp, Bitmap logoBitmap,
                                                           PendingIntent mPendingIntent) {
        AppLogger.info("NotificationAppMgr", "=== sendMultipleStyleCustomNotification");

        final RemoteViews mRemoteViews;
        final RemoteViews mRemoteViewsSmall;
        // E.g. style 1 picks the "one" layouts, while 2, 0 or any other value falls to the "two"
        // layouts.
        switch (mNotificationMsg.getMsgStyle()) {
            case STYLE_ONE: {
                mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_one);
                mRemoteViewsSmall = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_small_one);
                break;
            }
            case STYLE_TWO: {
                mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_two);
                mRemoteViewsSmall = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_small_two);
                break;
            }
            default: {
                mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_two);
                mRemoteViewsSmall = new RemoteViews(mContext.getPackageName(), R.layout.lorlavia_home_custom_notification_small_two);
                break;
            }
        }

        mRemoteViews.setTextViewText(R.id.tvTextOne, mNotificationMsg.getTitle());
        mRemoteViews.setTextViewText(R.id.tvTextTwo, mNotificationMsg.getContent());
        mRemoteViews.setImageViewBitmap(R.id.videoImage, bigBmp);

        mRemoteViewsSmall.setTextViewText(R.id.tvTextOne, mNotificationMsg.getTitle());
        mRemoteViewsSmall.setTextViewText(R.id.tvTextTwo, mNotificationMsg.getContent());
        // With no logo, a mutable ARGB_8888 copy of the big image fills the small view's image
        // slot, so bigBmp must be non-null on this path.
        if (null == logoBitmap) {
            logoBitmap = bigBmp.copy(Bitmap.Config.ARGB_8888, true);
            mRemoteViewsSmall.setImageViewBitmap(R.id.ivVideoImg, logoBitmap);
        } else {
            mRemoteViewsSmall.setImageViewBitmap(R.id.ivVideoImg, logoBitmap);
        }

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Title and text are also set on the builder beside the custom views; on O and later the
        // channel's sound and vibration apply instead of these defaults.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "mast_default_channel")
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(mNotificationMsg.getTitle())
                .setContentText(mNotificationMsg.getContent())
                .setAutoCancel(true)
                .setSound(uri)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(mRemoteViewsSmall)
                .setCustomBigContentView(mRemoteViews)
                .setContentIntent(mPendingIntent);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Nothing is posted or reported when the system service is unavailable.
        if (null != notificationManager) {
            int mNotifyId = generateNotificationId(mNotificationMsg);

            String strValue;
            if (AppBuildFlags.IS_DEBUG) {
                strValue = RemoteConfigManager.getInstance().getString("debug_notification_unfold_v1_1_1");
            } else {
                strValue = RemoteConfigManager.getInstance().getString("RELEASE_NOTIFICATION_UNFOLD_V1_1_1");
            }
            // With the remote value "OPEN" (any case) each notification gets a group key built
            // from its own id, e.g. "Group_-1250000", so no two notifications share a group.
            if (!TextUtils.isEmpty(strValue) && "OPEN".equalsIgnoreCase(strValue)) {
                builder.setGroup("Group_" + mNotifyId);
            }

            Notification mNotification = builder.build();
            notificationManager.notify(mNotifyId, mNotification);

            AppLogger.debug("PushWorkManager", "显示消息 ==>> 消息ID : " + mNotificationMsg.getId() + "  消息标题：" + mNotificationMsg.getTitle());

            // Reporting happens only after notify has returned.
            reportNotificationShow(mContext, pushType, mNotificationMsg);
        }
    }

    /**
     * Posts a standard notification to "mast_im_channel" for IM messages and
     * "mast_default_channel" otherwise. A null resourceBitmap falls back to the bundled large
     * icon, which covers text-only pushes and incomplete image loads.
     */
    public static void sendNormalNotification(Context mContext, String pushType,
                                              NotificationMessage mNotificationMsg,
                                              Bitmap resourceBitmap, PendingIntent mPendingIntent) {
        AppLogger.info("NotificationAppMgr", "=== sendNomalNotification");
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "mast_default_channel";
        if (mNotificationMsg.isIMMsg()) {
            channelId = "mast_im_channel";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setLargeIcon(resourceBitmap == null ? BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.notification_large_icon) : resourceBitmap)
                .setContentTitle(mNotificationMsg.getTitle())
                .setContentText(mNotificationMsg.getContent())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(uri)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(mPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Same id, group and reporting steps as sendMultipleStyleCustomNotification.
        if (null != notificationManager) {
            int mNotifyId = generateNotificationId(mNotificationMsg);

            String strValue;
            if (AppBuildFlags.IS_DEBUG) {
                strValue = RemoteConfigManager.getInstance().getString("debug_notification_unfold_v1_1_1");
            } else {
                strValue = RemoteConfigManager.getInstance().getString("RELEASE_NOTIFICATION_UNFOLD_V1_1_1");
            }
            if (!TextUtils.isEmpty(strValue) && "OPEN".equalsIgnoreCase(strValue)) {
                builder.setGroup("Group_" + mNotifyId);
            }

            Notification mNotification = builder.build();
            notificationManager.notify(mNotifyId, mNotification);

            AppLogger.debug("PushWorkManager", "显示消息 ==>> 消息ID : " + mNotificationMsg.getId() + "  消息标题：" + mNotificationMsg.getTitle());

            reportNotificationShow(mContext, pushType, mNotificationMsg);
        }
    }

    /**
     * Replaces any earlier callback; the one stored is shared by all later showNotification calls.
     */
    public static void setPendingIntentCallback(INotificationService.IPendingIntentCallback callback) {
        pendingIntentCallback = callback;
    }

    /**
     * Loads the message's image and, only on success, posts the local notification under the fixed
     * id 10000, so a newer one replaces the previous and a failed load shows nothing. videoId is
     * used only in the analytics event.
     */
    public static void showLocalNotification(Context context, NotificationMessage message, long videoId, boolean showInForeground) {
        ImageLoader.loadImage(message.getStrImageUrl(), new IImageLoadSuccess() {
            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                Notification notification = buildLocalNotification(context, message, bitmap, showInForeground);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
                // Posting and the analytics event both depend on the system service being present.
                if (null != notification && null != notificationManager) {

                    notificationManager.notify(10000, notification);

                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("videoId", String.valueOf(videoId));
                    eventParams.put("type", "normal");
                    AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "EVENT_LOCAL_NOTIFICAITON_SHOW_1_0_0", eventParams);
                }
            }

            @Override
            public void onImageLoadFailed() {
            }
        });
    }

    public static void showNotification(Application application, NotificationMessage message,
                                        boolean isInBackground, boolean isShowNotificationInForeground) {
        final Context context = application.getApplicationContext();
        // True when the app is in the background or the caller asks for foreground display; IM
        // pushes depend on this alone.
        final boolean shouldShowNotification = isInBackground || isShowNotificationInForeground;
        String eventType = "unknown";
        boolean needUpdateMsgCount = false;
        boolean isUserAllowSendNotification = true;

        String messageId = message.getId();
        String xyMsgId = message.getXYMsgId();
        String messageType = message.getType();
        message.getMsgStyle();

        final String event = message.getEvent();
        int eventTodoCode = message.getEventTodoCodo();
        String eventTodoContent = message.getEventTodoContent();
        String imageUrl = "";
        if (!TextUtils.isEmpty(event)) {
            eventTodoCode = message.getEventTodoCodo();
            eventTodoContent = message.getEventTodoContent();
        }

        // A failure here aborts the push before any event, analytics or notification.
        try {
            syncMessageTitleAndContent(message);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(eventTodoContent)) {
            try {
                JSONObject json = new JSONObject(eventTodoContent);
                imageUrl = json.optString("imageUrl");
                String thumbUrl = json.optString("thumbUrl");
                message.setStrImageUrl(imageUrl);
                message.setStrThumbUrl(thumbUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (6105 == eventTodoCode) {
            eventType = "news";
            needUpdateMsgCount = true;
            isUserAllowSendNotification = true;
        } else if (630008 == eventTodoCode && NetworkUtils.isNetworkAvailable(context)) {
            eventType = "unknown";
            // 转发推送内容，不弹通知
            PushContentEvent pushContentEvent = PushContentEvent.create();
            pushContentEvent.setText(message.getEventTodoContent());
            // postSticky keeps the event for subscribers that register later.
            EventBusHelper.getGlobalBus().postSticky(pushContentEvent);
            isUserAllowSendNotification = false;
        }
        if (needUpdateMsgCount) {
            EventBusHelper.getGlobalBus().post(NeedRequestMessageCountEvent.newInstance());
        }
        // Remote flag that lets non-IM pushes show while the app is in the foreground.
        boolean showInForeground = RemoteConfigManager.getInstance().getBoolean("RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6");

        AppLogger.debug(TAG, "showNotificationInForeground = " + showInForeground);


        final boolean isNotification;
        // E.g. app in foreground (isInBackground false), isShowNotificationInForeground false,
        // remote flag true: an IM push is not shown, a non-IM push is.
        if (message.isIMMsg()) {
            isNotification = shouldShowNotification; // IM 推送不受前台开关影响
        } else {
            isNotification = showInForeground || shouldShowNotification; // 根据应用在前台,是否需要显示推送
        }
        AppLogger.debug(TAG, "isUserAllowSendNotification = " + isUserAllowSendNotification);
        AppLogger.debug(TAG, "isNotification = " + isNotification);
        if (isUserAllowSendNotification && isNotification) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("type", eventType);
            eventParams.put("msgId", message.getId());
            eventParams.put("msgStyle", String.valueOf(message.getMsgStyle()));
            eventParams.put("messageType", message.getType());
            if (!TextUtils.isEmpty(message.getXYMsgId())) {
                eventParams.put("XYMsgId", message.getXYMsgId());
            }
            if (!TextUtils.isEmpty(message.getPushChannel())) {
                eventParams.put("pushChannel", message.getPushChannel());
            }
            // Same event name that reportNotificationShow sends again after posting, there with
            // the push type and without msgId.
            AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "App_Push_Notification_Show_V1_0_0", eventParams);
            AppLogger.debug(TAG, "============= show 老的埋点位置 ================ ");

            PushMsgIntent pushMsgIntent = new PushMsgIntent(messageType, eventTodoCode, event, eventTodoContent,
                    messageId, xyMsgId, message.getmStrMsgTag());

            NotificationAppMgr.pendingIntent = pendingIntentCallback.getPendingIntent(context, pushMsgIntent, message);
            final PendingIntent builtPendingIntent = NotificationAppMgr.pendingIntent;
            // eventType is reassigned above, so it is copied into a final local for the anonymous
            // callback.
            final String type = eventType;
            // The image path needs a non-empty imageUrl and a style above 0; otherwise a plain
            // notification with the default large icon is posted.
            if (!TextUtils.isEmpty(imageUrl) && message.getMsgStyle() > 0) {
                LunchHelperKt.loadImageAndShow(context, imageUrl, message.getStrThumbUrl(), new Function2<Bitmap, Bitmap, Unit>() {
                    @Override
                    public Unit invoke(Bitmap bigBitmap, Bitmap logoBitmap) {
                        // With either bitmap missing the plain notification is used, with the logo
                        // as large icon when present; only both bitmaps lead to the custom
                        // layouts, so their logo-copy fallback is not reached from here.
                        if (null == bigBitmap || null == logoBitmap) {
                            showNormalNotification(context, type, message, logoBitmap, builtPendingIntent);
                        } else {
                            showMultipleStyleNotification(context, type, message, bigBitmap, logoBitmap, builtPendingIntent);
                        }
                        // The Unit result is not used, so null is returned.
                        return null;
                    }
                });
            } else {
                PendingIntent mPendingIntent = NotificationAppMgr.pendingIntent;
                sendNormalNotification(context, eventType, message, null, mPendingIntent);
            }
        }
    }

    /**
     * Maps 6105 to "news" and every other code to "other"; showNotification labels non-news pushes
     * "unknown" instead.
     */
    public static String getPushTypeName(int eventTodoCode) {
        if (6105 == eventTodoCode) {
            return "news";
        }
        return "other";
    }
}
