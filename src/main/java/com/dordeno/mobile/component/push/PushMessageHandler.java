/*
 * The host app implements this to receive each event as a PushEventInfo, together with a context.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;

/**
 * Host handler of the push events the channels deliver.
 */
public interface PushMessageHandler {
    void onPushEvent(Context context, PushEventInfo pushEventInfo);
}
