/*
 * Implements INotificationService by forwarding each call to NotificationAppMgr, except the
 * push-tag methods, which go to the IAppFrameworkService obtained from ModuleServiceMgr. Holds no
 * state of its own.
 */
package com.dordeno.vivashow.home.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

/**
 * Annotated as a SERVICE leaf of the home router branch.
 */
@LeafAnnotation(
    branch = @BranchAnnotation(name = "com.dordeno.vivashow.home.RouterMapHome"),
    leafType = LeafType.SERVICE
)
public class NotificationServiceImpl implements INotificationService {
    /**
     * Creates the notification channels; on Android O and later this must happen before any push
     * is shown, or posts to those channels display nothing.
     */
    @Override
    public void init(Context context) {
        NotificationAppMgr.createNotificationChannels(context);
    }

    /**
     * Returns "news" for 6105 and "other" for any other code.
     */
    @Override
    public String checkPushType(int eventTodoCode) {
        return NotificationAppMgr.getPushTypeName(eventTodoCode);
    }

    /**
     * Tag sets are passed through unchanged.
     */
    @Override
    public void removePushTags(@NotNull HashSet<String> pushTagList) {
        ModuleServiceMgr.getService(IAppFrameworkService.class).removePushTags(pushTagList);
    }

    @Override
    public void setPushTags(HashSet<String> pushTagList) {
        ModuleServiceMgr.getService(IAppFrameworkService.class).setPushTags(pushTagList);
    }

    @Override
    public void handlerMsgEvent(Activity activity, PushMsgIntent msgIntent) {
        NotificationAppMgr.handlePushIntent(activity, msgIntent);
    }

    @Override
    public void clearNotification(Context context) {
        NotificationAppMgr.cancelAllNotifications(context);
    }

    /**
     * Builds the local notification without posting it, unlike showLocalNotification, which loads
     * the image and posts under id 10000.
     */
    @Override
    public Notification getLocalNotification(Context context, NotificationMessage message, Bitmap bitmap, boolean isForeground) {
        return NotificationAppMgr.buildLocalNotification(context, message, bitmap, isForeground);
    }

    @Override
    public void showLocalNotification(Context context, NotificationMessage message, long videoId, boolean isForeground) {
        NotificationAppMgr.showLocalNotification(context, message, videoId, isForeground);
    }

    @Override
    public void showNotification(Application application, NotificationMessage message,
                                 boolean isInBackground, boolean isShowForeground) {
        NotificationAppMgr.showNotification(application, message, isInBackground, isShowForeground);
    }

    /**
     * Must be called before showNotification, which uses the stored callback without a null check.
     */
    @Override
    public void setPendingIntentCallback(INotificationService.IPendingIntentCallback pendingIntentCallback) {
        NotificationAppMgr.setPendingIntentCallback(pendingIntentCallback);
    }
}
