package com.lorlavia.mobile.project.project;

import android.os.Message;

/**
 * Receives the project layer's messages (load, save and clip model extraction results).
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
