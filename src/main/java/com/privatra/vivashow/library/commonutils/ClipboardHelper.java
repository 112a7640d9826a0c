/*
 * Replaces the current clip with one plain-text item.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardHelper {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip gets no label. With no clipboard service, the call does nothing.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
