/*
 * The ids come as two separate lists because Play Billing queries one-time products and
 * subscriptions by separate product types.
 */
package com.dordeno.plugin.payclient.google;

import java.util.List;

/**
 * Gives GooglePaymentMgr the product ids it asks Play about: one-time products and subscriptions.
 */
public interface GoodsIdsProvider {
    List<String> getInAppGoodsIds();

    List<String> getSubGoodsIds();
}
