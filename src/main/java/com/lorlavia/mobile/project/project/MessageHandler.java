/*
 * Single-method callback through which an Android Message is handed to the implementer for
 * processing.
 */
package com.lorlavia.mobile.project.project;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message message);
}
