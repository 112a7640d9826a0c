/*
 * Wraps one shared Google Play Billing client: init creates it through GoogleBillingClientHolder,
 * and pay, the goods queries and queryPurchase each pass a work task and an error task to
 * holder.executeServiceRequest. Each error task reports a SERVICE_DISCONNECTED result with a null
 * list. Each purchase update from the client first starts consume or acknowledge when autoConsume
 * is set. It then goes to the registered purchase listener, or to the out-of-app listener if none
 * is registered. SKUs that pay marks as consumable decide later whether a purchase is consumed or
 * only acknowledged. All state lives on the single instance, so flags and listeners set by one
 * caller affect every other caller.
 */
package com.dordeno.plugin.payclient.google;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePaymentMgr {
    private static final String TAG = "GooglePaymentMgr";

    /**
     * Supplies the SKU lists for the goods queries; while it is null, both queries answer at once
     * with an ERROR result.
     */
    private GoodsIdsProvider goodsIdsProvider;

    private PurchasesUpdatedListener updatedListener;
    private ConsumePurchaseListener consumePurchaseListener;
    private OutOfAppPurchaseListener outOfAppPurchaseListener;

    /**
     * Assigned by the holder's creator callback rather than directly in init, so it is null until
     * that callback runs; isFeatureSupport, pay's task and the consume methods dereference it
     * without a check.
     */
    private BillingClient billingClient;
    private final GoogleBillingClientHolder holder = new GoogleBillingClientHolder();

    /**
     * SKUs that pay marked as consumable; startConsumePurchase consumes a purchase if any of its
     * SKUs is in here and acknowledges it otherwise.
     */
    private Set<String> mConsumePurchase = new HashSet<>();

    /**
     * Written by every pay call and read on every later purchase update, including updates that no
     * pay call caused.
     */
    private boolean autoConsume = true;
    /**
     * Count of outstanding consume or acknowledge callbacks; each callback lowers it, and the one
     * that brings it to zero fires onConsumePurchaseFinish.
     */
    private int mConsumeIndex;
    /**
     * Tokens already sent for consumption by startConsumePurchase, created lazily; nothing in this
     * class removes entries, so a token goes out through that path at most once for the manager's
     * lifetime.
     */
    private Set<String> mTokensToBeConsumed;

    private GooglePaymentMgr() {
    }

    /**
     * The JVM initializes this nested class only on first access, so getInstance creates the
     * single manager lazily and thread-safely without explicit locking.
     */
    public static class LazyHolder {
        public static final GooglePaymentMgr INSTANCE = new GooglePaymentMgr();

        private LazyHolder() {
        }
    }

    public static GooglePaymentMgr getInstance() {
        return GooglePaymentMgr.LazyHolder.INSTANCE;
    }

    private ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            // The positive-count guard keeps callbacks that arrive after the count reaches zero,
            // for example from startForceConsumePurchase, which never sets it, from pushing it
            // below zero or firing finish again.
            if (mConsumeIndex > 0) {
                mConsumeIndex--;
                if (mConsumeIndex == 0 && consumePurchaseListener != null) {
                    consumePurchaseListener.onConsumePurchaseFinish();
                }
            }

            // Only successful consumes reach onConsumePurchaseResult; a failed consume still
            // counts toward finish but is otherwise not reported.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (mConsumePurchase.contains(purchaseToken)) {
                    mConsumePurchase.remove(purchaseToken);
                }
                if (consumePurchaseListener != null) {
                    consumePurchaseListener.onConsumePurchaseResult(billingResult.getResponseCode(), purchaseToken);
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Acknowledgements share the counter with consumes but report no per-purchase result.
            if (mConsumeIndex > 0) {
                mConsumeIndex--;
                if (mConsumeIndex == 0 && consumePurchaseListener != null) {
                    consumePurchaseListener.onConsumePurchaseFinish();
                }
            }
        }
    };

    /**
     * Maps the internal codes to Play Billing codes: -101 becomes SERVICE_DISCONNECTED, and any
     * other value, such as the -100 used for a missing provider or SKU list, becomes ERROR.
     */
    private BillingResult buildResult(int code) {
        //transfer inner error code to response code
        int iCode = BillingClient.BillingResponseCode.ERROR;
        if (code == -101) {
            iCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
        return BillingResult.newBuilder().setResponseCode(iCode).build();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void init(Context context, GoodsIdsProvider provider, ConnectionListener listener) {
        this.goodsIdsProvider = provider;
        // Only the application context is handed to the long-lived client, so it holds no
        // reference to the caller's Activity.
        Context ctx = context.getApplicationContext();
        holder.createBillingClient(ctx, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                // Consume or acknowledge is started before any listener is told, so listeners run
                // while those requests may still be pending.
                if (autoConsume) {
                    startConsumePurchase(list);
                }
                // The out-of-app listener gets only a success flag, and only when no purchase
                // listener is registered.
                if (updatedListener != null) {
                    updatedListener.onPurchasesUpdated(billingResult, list);
                } else if (outOfAppPurchaseListener != null) {
                    outOfAppPurchaseListener.onPurchaseResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                }
            }
        }, new GoogleBillingClientHolder.BillingClientCreator() {
            @Override
            public void onBillingClientCreated(BillingClient client) {
                billingClient = client;
            }
        });
        holder.registerConnectionListener(listener);
    }

    /**
     * Requires billingClient to exist; reports only whether the response code is OK.
     */
    public boolean isFeatureSupport(String type) {
        BillingResult result = billingClient.isFeatureSupported(type);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public void pay(final Activity act, final SkuDetails skuDetails, boolean isConsumable, String payload, boolean autoConsume) {
        // Billing 4 takes the product as SkuDetails and gives no SKU back from the flow params.
        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Stored on the shared instance, so this flag governs every following purchase update
        // until the next pay call.
        this.autoConsume = autoConsume;
        HookUtil.doSetPayloadToBillingClient(billingClient, payload);

        //is consumable product
        if (isConsumable) {
            // The key is the SKU string, which startConsumePurchase later matches against
            // the SKUs of each Purchase.
            mConsumePurchase.add(skuDetails.getSku());
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                billingClient.launchBillingFlow(act, billingFlowParams);
            }
        };
        Runnable errorTask = new Runnable() {
            @Override
            public void run() {
                if (updatedListener != null) {
                    updatedListener.onPurchasesUpdated(buildResult(-101), null);
                }
            }
        };
        // If the holder runs errorTask instead of task, the purchase listener gets
        // SERVICE_DISCONNECTED with a null purchase list.
        holder.executeServiceRequest(task, errorTask);
    }

    private void queryGoods(final String type, final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        // A null or empty SKU list is answered at once with ERROR on the caller's thread, without
        // touching the client.
        if (skuList == null || skuList.isEmpty()) {
            responseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }

        Runnable query = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                SkuDetailsParams params = builder.setSkusList(skuList).setType(type).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        if (responseListener != null) {
                            responseListener.onSkuDetailsResponse(billingResult, list);
                        }
                    }
                });
            }
        };
        Runnable error = new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onSkuDetailsResponse(buildResult(-101), null);
                }
            }
        };
        holder.executeServiceRequest(query, error);
    }

    public void queryGoodsForInApp(final SkuDetailsResponseListener responseListener) {
        // responseListener must be non-null: this early exit and the one in queryGoods call it
        // without a check.
        if (goodsIdsProvider == null) {
            responseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }
        queryGoods(BillingClient.SkuType.INAPP, goodsIdsProvider.getInAppGoodsIds(), responseListener);
    }

    public void queryGoodsForSub(final SkuDetailsResponseListener responseListener) {
        if (goodsIdsProvider == null) {
            responseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }
        queryGoods(BillingClient.SkuType.SUBS, goodsIdsProvider.getSubGoodsIds(), responseListener);
    }

    public interface ConnectionListener {
        void onStartConnecting();

        void onConnected(boolean isSuccess, String message);

        void onDisconnected();
    }

    public interface ConsumePurchaseListener {
        void onConsumePurchaseFinish();

        void onConsumePurchaseResult(int responseCode, String successPurchaseToken);
    }

    public interface OutOfAppPurchaseListener {
        void onPurchaseResult(boolean isSuccess);
    }

    public void queryPurchase(final PurchasesUpdatedListener listener) {
        Runnable query = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult inAppRet = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // Subscriptions are merged only when the device supports them and their query
                // returns OK; otherwise only the in-app result is reported.
                if (isFeatureSupport(BillingClient.FeatureType.SUBSCRIPTIONS)) {
                    Purchase.PurchasesResult subRet = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    int subResp = subRet.getResponseCode();
                    if (subResp == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> inAppList = inAppRet.getPurchasesList();
                        List<Purchase> subList = subRet.getPurchasesList();
                        if (inAppList != null && subList != null) {
                            // The merged list is reported under the in-app response code, so a
                            // subscription query failure never shows up in the result.
                            inAppList.addAll(subList);
                        }
                    }
                }

                if (listener != null) {
                    BillingResult result = BillingResult.newBuilder()
                            .setResponseCode(inAppRet.getResponseCode()).build();
                    listener.onPurchasesUpdated(result, inAppRet.getPurchasesList());
                }
            }
        };
        Runnable error = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(buildResult(-101), null);
                }
            }
        };
        holder.executeServiceRequest(query, error);
    }

    public void registerConsumePurchaseListener(ConsumePurchaseListener listener) {
        consumePurchaseListener = listener;
    }

    public void registerOutOfAppPurchase(OutOfAppPurchaseListener listener) {
        outOfAppPurchaseListener = listener;
    }

    public void registerPurchaseListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        updatedListener = purchasesUpdatedListener;
    }

    public void release() {
        // Only the purchase listener is cleared; the consume and out-of-app listeners stay
        // registered.
        holder.release();
        unregisterPurchaseListener();
    }

    public void startConsumePurchase(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }

        // The counter starts at the number of purchases passed in, and each consume or acknowledge
        // callback lowers it by one.
        mConsumeIndex = purchases.size();
        for (Purchase purchase : purchases) {
            // Purchases that are pending or already acknowledged start no request.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                // Example: after pay marked SKU a as consumable, a purchase with SKUs [a] is
                // consumed, while one with SKUs [b] is only acknowledged.
                if (!Collections.disjoint(mConsumePurchase, purchase.getSkus())) {
                    // consumePurchase rejects tokens already sent, so a repeated update for the
                    // same purchase does not start a second consume.
                    if (consumePurchase(purchase.getPurchaseToken())) {
                        final ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.consumeAsync(consumeParams, consumeListener);
                    }
                } else {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        }

        //call consume finish directly
        if (consumePurchaseListener != null) {
            // Finish is reported here right after the requests are dispatched, in addition to the
            // call made when the callback counter reaches zero.
            consumePurchaseListener.onConsumePurchaseFinish();
        }
    }

    /**
     * Consumes every purchase regardless of state, SKU set or token record, and does not change
     * the callback counter.
     */
    public void startForceConsumePurchase(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }

        for (Purchase purchase : purchases) {
            final ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    // returns false if the token was already scheduled to be consumed
    private boolean consumePurchase(String purchaseToken) {
        // On a new token the token is recorded before returning true, so a second call with that
        // token returns false.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            return false;
        }
        mTokensToBeConsumed.add(purchaseToken);
        return true;
    }

    public void unregisterOutOfAppPurchase() {
        outOfAppPurchaseListener = null;
    }

    /**
     * Also called by release, which clears this listener along with the billing connection.
     */
    public void unregisterPurchaseListener() {
        updatedListener = null;
    }
}
