/*
 * Produces a name-based UUID, so the same inputs always give the same value.
 */
package com.dordeno.mobile.platform.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * A uuid derived from the device's build fingerprint and Android id, stable on one device.
 */
public class FingerprintUtils {
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes the text "null" in the name, and a change in either input
        // gives a different uuid.
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + "|" + androidId).getBytes()).toString();
    }
}
