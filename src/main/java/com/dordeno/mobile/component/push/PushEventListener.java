/*
 * Callback that receives the channel type number passed to PushManager2.notifyEvent.
 */
package com.dordeno.mobile.component.push;

public interface PushEventListener {
    void onEvent(int pushType);
}
