/*
 * Receives either the loaded product details or a failure from a details query.
 */
package com.lorlavia.gppay;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
    void onFailure();
}
