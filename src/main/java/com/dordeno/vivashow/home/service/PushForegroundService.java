/*
 * Started service, which refuses binding, that drives the local push notification through the
 * global EventBus. Each onStartCommand keeps its intent and posts a "type_show" LocalPushEvent,
 * and the service receives that event itself on the main thread and logs the stored push state. A
 * "type_close" event, from any poster, removes the foreground notification, unregisters the
 * receiver and sends a cancel analytics event for the stored video id. The service stays
 * registered on the bus from onCreate until onDestroy.
 */
package com.dordeno.vivashow.home.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LocalPushEvent;
import com.dordeno.vivashow.home.broadcast.PushForegroundReceiver;
import com.dordeno.vivashow.home.utils.NotificationHelper;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushForegroundService extends Service {

    public static final String BITMAP_TAG = "tag_bitmap";

    public static final String TAG = PushForegroundService.class.getSimpleName();
    /**
     * The receiver is unregistered only while receiverRegistered is true, and the flag is cleared
     * afterwards. This stops a second close from unregistering it twice, which would throw
     * IllegalArgumentException.
     */
    public PushForegroundReceiver receiver;

    public boolean receiverRegistered = false;

    /**
     * The last start intent is kept so that pre-N devices can stop the service with stopService.
     */
    public Intent intent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug(TAG, "onCreate()");
        EventBusHelper.getGlobalBus().register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getGlobalBus().unregister(this);
        // Passing true also removes any notification left from a foreground start.
        stopForeground(true);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotification(LocalPushEvent event) {
        // Calling equalsIgnoreCase on the literal means a null or unknown type is ignored rather
        // than throwing.
        if ("type_show".equalsIgnoreCase(event.type)) {
            logPushState();
        } else if ("type_close".equalsIgnoreCase(event.type)) {
            stopPushNotification();
        }
    }

    public final void stopPushNotification() {
        // On API 24 and later, only the foreground notification is removed and the service keeps
        // running. On older devices the service is stopped instead, but only once a start intent
        // has been seen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else if (intent != null) {
            stopService(intent);
        }
        if (receiver != null && receiverRegistered) {
            getApplicationContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        long videoId = PrefUtils.getLong(getApplicationContext(), "sp_push_local_video_id", 0L);
        // A stored id of 0 means no video was pushed, so no cancel event is sent.
        if (videoId == 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(videoId));
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "EVENT_LOCAL_NOTIFICAITON_CANCEL_1_0_0", map);
    }

    public final void logPushState() {
        String imageUrl = PrefUtils.getString(getApplicationContext(), "sp_push_local_video_thumbnail", "");
        long videoId = PrefUtils.getLong(getApplicationContext(), "sp_push_local_video_id", 0L);
        Bitmap bitmap = NotificationHelper.thumbnail;
        // The last value printed is bitmap == null, so "true" means no thumbnail has been loaded
        // yet.
        AppLogger.error(TAG, "onStartCommand : imageUrl:" + imageUrl + "  videoId = " + videoId + " ; bitmap :" + (bitmap == null));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.intent = intent;
        // The service is subscribed to this bus, so this post comes back to onShowNotification as
        // a "type_show" event.
        EventBusHelper.getGlobalBus().post(new LocalPushEvent("type_show"));
        return super.onStartCommand(intent, flags, startId);
    }

}
