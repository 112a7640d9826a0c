/*
 * Runs on FCM's callbacks and looks up the channel of type 6 each time, so it holds no state and
 * works with whichever channel object the manager holds at that moment.
 */
package com.dordeno.mobile.component.push.fcm;

import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.base.PushChannel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The app's FCM service: hands each message and each new token FCM delivers to the push client's FCM
 * channel (none while push is off).
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushChannel channel = PushManager2.getInstance().getChannel(6);
        // Message handling exists only on FcmChannel, hence the type check; token hand-over is on
        // every PushChannel, so a null check is enough below.
        if (channel instanceof FcmChannel) {
            ((FcmChannel) channel).onMessageReceived(this, message);
        }
    }

    @Override
    public void onNewToken(String token) {
        PushChannel channel = PushManager2.getInstance().getChannel(6);
        if (channel != null) {
            channel.onTokenReceived(token);
        }
    }
}
