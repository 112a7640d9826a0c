/*
 * Connects the push framework to FCM. Token lookups run asynchronously and land in
 * onTokenReceived, which is also where FcmMessagingService hands over refreshed tokens. Incoming
 * messages enter through onMessageReceived, are checked for duplicates by payload and are passed
 * to the configured handler. applyTags keeps the topics field as the record of current
 * subscriptions and is the only code here that changes it.
 */
package com.dordeno.mobile.component.push.fcm;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dordeno.mobile.component.push.PushClient;
import com.dordeno.mobile.component.push.PushEventInfo;
import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.base.PushChannel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.LinkedHashSet;

/**
 * The Firebase Cloud Messaging channel (client type 6). Registering asks FCM for the token; Firebase
 * starts only after the privacy consent, so until then the timeout asks again. A token (asked for, or
 * a new one FcmMessagingService hands over) marks the channel registered. Tags are FCM topics; FCM has
 * no alias.
 */
public class FcmChannel extends PushChannel {
    /**
     * The topics this channel last subscribed to. It starts empty and is replaced as a whole by
     * applyTags.
     */
    public LinkedHashSet<String> topics = new LinkedHashSet<>();

    @Override
    public int getChannelType() {
        return 6;
    }

    @Override
    public void onAppStart(Context context) {
        // The timeout is started before the first token request, so it is already running if that
        // request finds Firebase not started.
        startTimeout(context);
        register();
    }

    @Override
    public void register() {
        try {
            // No failure listener is attached, so a failed lookup leaves the channel unregistered
            // until another request succeeds or FCM delivers a new token.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::onTokenReceived);
        } catch (IllegalStateException e) {
            // Firebase not started yet
        }
    }

    @Override
    public void onTokenReceived(String token) {
        // This is set before the base class handles the token, so that handling already sees the
        // channel as registered.
        registered = true;
        super.onTokenReceived(token);
    }

    @Override
    public String getToken(Context context) {
        // Answers from the inherited token field without asking FCM.
        return token;
    }

    /**
     * FCM runs over Google Play services.
     */
    @Override
    public boolean isAvailable(Context context) {
        try {
            // Only the package's presence is checked; flag 0 asks for no extra package data.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Subscribes to the tags' topics and leaves those of tags no longer set.
     */
    @Override
    public synchronized void applyTags(Context context, String strAlias, LinkedHashSet<String> sTagsSet) {
        // A null set counts as no tags, so every current topic is left.
        LinkedHashSet<String> tags = sTagsSet == null ? new LinkedHashSet<>() : sTagsSet;
        for (String topic : topics) {
            if (!tags.contains(topic)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        }
        // Every tag is subscribed again, including ones already in topics.
        for (String tag : tags) {
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
        }
        // The set is copied so that later changes to the caller's set don't alter the record. E.g.
        // topics {a, b} with tags {b, c} leaves a, subscribes b and c, and ends as {b, c}.
        topics = new LinkedHashSet<>(tags);
    }

    /**
     * A message FCM delivered goes to the app's push handler as a received message (type 0), its
     * data payload as the extra; one seen before (its unique_messageid) is dropped.
     */
    public void onMessageReceived(Context context, RemoteMessage message) {
        // The data map's JSON text serves both as the input to checkDuplicateMessage and as the
        // extra handed on.
        String extra = new JSONObject(message.getData()).toString();
        if (PushManager2.getInstance().checkDuplicateMessage(extra)) {
            return;
        }
        RemoteMessage.Notification notification = message.getNotification();
        PushEventInfo info = new PushEventInfo();
        info.messageType = 0;
        info.clientType = getChannelType();
        info.messageId = message.getMessageId();
        // The notification block wins when present; a data-only message uses its "title" and
        // "content" keys. E.g. data {title: Hi} gives title Hi and a null content.
        info.title = notification != null ? notification.getTitle() : message.getData().get("title");
        info.content = notification != null ? notification.getBody() : message.getData().get("content");
        info.extra = extra;
        PushClient.config.messageHandler.onPushEvent(context, info);
    }
}
