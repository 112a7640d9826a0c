/*
 * Receives every purchase update GpPayManager forwards, whatever the response code; the purchase
 * list may be null.
 */
package com.lorlavia.gppay;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    public void onPurchasesUpdated(
            BillingResult billingResult,
            @Nullable List<Purchase> purchases);
}
