/*
 * A static hook that never touches the client object, so calling it before or after a purchase
 * flow has the same effect. A null client or null payload returns at once without logging.
 */
package com.dordeno.plugin.payclient.google;

import android.util.Log;

import com.android.billingclient.api.BillingClient;

/**
 * Hands the developer payload of a purchase to the billing client. Play Billing 4 takes no
 * developer payload on the purchase flow (Purchase.getDeveloperPayload() stays empty), so the
 * payload has nowhere to go: it is only logged.
 */
public final class HookUtil {
    private static final String TAG = "HookUtil";

    private HookUtil() {
    }

    public static void doSetPayloadToBillingClient(BillingClient client, String payload) {
        if (client == null || payload == null) {
            return;
        }
        Log.d(TAG, "developer payload not supported by this billing client: " + payload);
    }
}
