/*
 * Reports subscription funnel steps as key-value analytics events. Each method fills a fresh
 * string map and hands it, with the context from ContextHolder, to AnalyticsAgent's user behavior
 * service under a fixed event name. The Enter, Purchase_Click and Purchase_Result methods carry
 * the caller's from value and a fixed google platform tag. The Pop methods hard-code from as
 * encore_pop and send no platform. Methods that take SkuDetails send nothing when it is null,
 * because the sku id is read from it.
 */
package com.lorlavia.gppay.event;

import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.utils.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class SubscribeEventTracker {

    public static void trackSubscribeEnter(String from) {
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("from", from);
        sParams.put("platform", "google");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Enter_V1_0_9", sParams);
    }

    public static void trackSubscribePurchaseClick(SkuDetails skuDetails, String from) {
        // Only a null skuDetails stops the event; from is not checked and goes into the map as
        // given.
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("id", skuDetails.getSku());
        sParams.put("from", from);
        sParams.put("button", "subscribe");
        sParams.put("platform", "google");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Purchase_Click_V1_0_9", sParams);
    }

    public static void trackSubscribePurchaseResult(SkuDetails skuDetails, int errCode, String from) {
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("id", skuDetails.getSku());
        sParams.put("platform", "google");
        // Only errCode 0 counts as success; any other code, say 7, gives status fail with
        // errorcode "7", and both keys are always sent.
        sParams.put("status", (errCode == 0) ? "success" : "fail");
        sParams.put("errorcode", String.valueOf(errCode));
        sParams.put("from", from);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Purchase_Result_V1_0_9", sParams);
    }

    public static void trackSubscribePopEnter(String from) {
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("from", from);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Pop_Enter", sParams);
    }

    public static void trackSubscribePopPurchaseClick(SkuDetails skuDetails, boolean subscribe) {
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("from", "encore_pop");
        sParams.put("id", skuDetails.getSku());
        // The subscribe flag picks the reported button: true gives subscribe, false gives close.
        sParams.put("button", subscribe ? "subscribe" : "close");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Pop_Purchase_Click", sParams);
    }

    public static void trackSubscribePopPurchaseResult(SkuDetails skuDetails, int errCode) {
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> sParams = new HashMap<>();
        sParams.put("id", skuDetails.getSku());
        sParams.put("status", (errCode == 0) ? "success" : "fail");
        sParams.put("errorcode", String.valueOf(errCode));
        sParams.put("from", "encore_pop");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Subscribe_Pop_Purchase_Result", sParams);
    }

}
