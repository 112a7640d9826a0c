/*
 * Starts the two kinds of local notification from the pushed video that is stored in preferences,
 * under the thumbnail URL and video id keys. The foreground path loads the thumbnail, keeps it in
 * a static field and then starts PushForegroundService. The recall path hands a nested JSON
 * message to INotificationService.
 */
package com.dordeno.vivashow.home.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.home.service.PushForegroundService;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.ImageLoader;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.update.IImageLoadSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {


    public static final String TAG = "NotificationHelper";
    public static final int NOTIFY_TYPE_0 = 0;
    public static final int NOTIFY_TYPE_1 = 1;
    public static final int NOTIFY_TYPE_2 = 2;
    /**
     * Static bitmap shared with PushForegroundService, which reads it for logging. It is null
     * until the first thumbnail loads successfully.
     */
    public static Bitmap thumbnail;


    public static void showLocalPushNotification(final Activity activity) {
        String imageUrl;

        final Intent intent = new Intent(activity, PushForegroundService.class);
        imageUrl = PrefUtils.getString(activity, "sp_push_local_video_thumbnail", "");

        // Without a stored thumbnail URL, no notification or service is started.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader.loadImage(imageUrl, new IImageLoadSuccess() {
            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                // The bitmap is stored before the service starts, so the service's first state log
                // can already see it.
                thumbnail = bitmap;
                // On API 26 and later a background start must use startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            }

            @Override
            public void onImageLoadFailed() {

            }
        });
    }

    public static void showRecallNotification(Activity activity) {
        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
        if (notificationService == null) {
            return;
        }
        String imageUrl;
        long videoId;
        imageUrl = PrefUtils.getString(activity, "sp_push_local_video_thumbnail", "");
        // Missing preferences give an empty URL and a video id of 0, and both are passed on
        // unchanged.
        videoId = PrefUtils.getLong(activity, "sp_push_local_video_id", 0L);
        try {
            // The payload is stringified twice. For video id 42, b is {"puid":42}, event is
            // {"b":"{\"puid\":42}"}, and that event string is placed inside the outer object
            // beside messageId and message_type.
            JSONObject bParams = new JSONObject();
            bParams.put("puid", videoId);
            JSONObject buildParams = new JSONObject();
            buildParams.put("b", bParams.toString());
            JSONObject msgParams = new JSONObject();
            msgParams.put("messageId", "NOTIFICATION_TYPE_LOCAL");
            msgParams.put("event", buildParams.toString());
            msgParams.put("message_type", "recall_push_msg");
            NotificationMessage message = new NotificationMessage("NOTIFICATION_TYPE_LOCAL", msgParams.toString());
            message.setStrImageUrl(imageUrl);
            notificationService.showLocalNotification(activity, message, videoId, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
