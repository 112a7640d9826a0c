/*
 * PushClient installs this as PushManager2's callback, to run before and after an event.
 */
package com.dordeno.mobile.component.push;

/**
 * Host hooks around each push event; returning true consumes the event.
 */
public interface PushInterceptor {
    boolean onBeforeEvent(int type, Object msg);

    boolean onAfterEvent(int type, Object msg);
}
