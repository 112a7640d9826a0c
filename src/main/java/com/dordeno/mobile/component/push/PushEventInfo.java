/*
 * A mutable holder for one push event, handed to PushMessageHandler.onPushEvent. Its public fields
 * are not checked.
 */
package com.dordeno.mobile.component.push;

/**
 * One push event: messageType 0 data message, 1 notification shown, 2 notification clicked;
 * clientType is the channel (4 MiPush, 6 FCM).
 */
public class PushEventInfo {
    public int messageType;
    public int clientType;
    public String messageId;
    public String title;
    public String content;
    public String extra;
}
