/*
 * Wraps the Play Billing client as a single shared manager that tracks which subscription or
 * permanent products the user owns, and caches the yearly price text. initWithCallback must run
 * first: it builds the client with a purchase-update listener and connects. Once setup succeeds,
 * the product lists are loaded from remote config. Owned purchases are then re-queried on an io
 * thread, with the pro state reported on the main thread, and subscription details are fetched to
 * cache the yearly price. The shared purchases set is filled both by the update listener and by
 * the re-query, and isPro and hasPurchased read it. Callers register PurchaseUpdateListener and
 * SkuDetailsListener instances to receive purchase updates and details broadcasts.
 */
package com.lorlavia.gppay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.config.SubscriptionConfig;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GpPayManager {
    // products by id
    public static final String YEARLY_3999_SKU = "subscribe_yearly_rs_3999";
    public static final String MONTHLY_129_SKU = "subscribe_monthly_rs_129";

    public static final String MONTHLY_199_SKU = "subscribe_monthly_rs_199";
    public static final String MONTHLY_299_SKU = "subscribe_monthly_rs_299";
    public static final String MONTHLY_399_SKU = "subscribe_monthly_rs_399";
    public static final String WEEKLY_19_SKU = "subscribe_weekly_rs_19";
    public static final String WEEKLY_45_SKU = "subscribe_weekly_rs_45";
    public static final String WEEKLY_49_SKU = "subscribe_weekly_rs_49";
    public static final String WEEKLY_55_SKU = "subscribe_weekly_rs_55";

    public static final String WEEKLY_59_SKU = "subscribe_weekly_rs_59";


    public static final String YEARLY_699_SKU = "subscribe_yearly_rs_699";
    public static final String YEARLY_999_SKU = "subscribe_yearly_rs_999";
    public static final String MONTHLY_69_SKU = "subscribe_monthly_rs_69";
    public static final String MONTHLY_99_SKU = "subscribe_monthly_rs_99";
    public static final String WEEKLY_29_SKU = "subscribe_weekly_rs_29";
    public static final String WEEKLY_39_SKU = "subscribe_weekly_rs_39";

    public static final String YEARLY_8500_SKU = "subscribe_yearly_rs_8500";
    public static final String MONTHLY_2200_SKU = "subscribe_monthly_rs_2200";


    public static final String YEARLY_4400_SKU = "subscribe_yearly_rs_4400";
    public static final String MONTHLY_890_SKU = "subscribe_monthly_rs_890";
    public static final String YEARLY_599_SKU = "subscribe_yearly_rs_599";
    public static final String YEARLY_1999_SKU = "subscribe_yearly_rs_1999";
    public static final String YEARLY_2999_SKU = "subscribe_yearly_rs_2999";

    public static String TAG = "GpPayClient";

    /**
     * All the skus that made available for purchase in the app.
     * configed in config service
     */
    public List<String> subItems = new ArrayList<>();


    /**
     * Ids of one-time products, replaced from remote config by loadInAppItems on every successful
     * billing setup.
     */
    public List<String> inAppItems = new ArrayList<>();

    /**
     * Price of yearly subscription for current user,
     * will get from google when app launch.
     */
    public String  yearPrice;
    /**
     * Set only by the connect callbacks: true after a successful setup, false after a failed setup
     * or a disconnect; isAvailable also checks the client itself.
     */
    public boolean serviceReady = false;
    /**
     * Null until initWithCallback builds it; connect throws while it is null.
     */
    public BillingClient billingClient;
    /**
     * Written by isPro with the first owned id in subscriptionSkus order; stays null until an
     * owned subscription is found, and is left unchanged when only a permanent product is owned.
     */
    public String proSku = null;

    /**
     * bought skus
     */
    public HashSet<Purchase> purchases = new HashSet<>();

    /**
     * Every registered listener gets every purchase update, in registration order; a listener
     * added twice is called twice.
     */
    public ArrayList<PurchaseUpdateListener> purchaseListeners = new ArrayList<>();

    /**
     * Receivers of querySubscriptionDetails results; the list is read when the result arrives, so
     * only listeners registered by then are told.
     */
    public ArrayList<SkuDetailsListener> skuDetailsListeners = new ArrayList<>();

    /**
     * Checked by isPro after the subscriptions, and queried as in-app products by querySkuDetails.
     */
    public final List<String> permanentSkus = new ArrayList<>();
    /**
     * Order matters: isPro scans front to back, so when several are owned the earliest id becomes
     * proSku, e.g. owning both yearly 999 and monthly 69 yields the yearly 999 id.
     */
    public final List<String> subscriptionSkus = new ArrayList<>();

    /**
     * Only fills the fixed id lists and touches no billing state, so init must still be called
     * before any query.
     */
    public GpPayManager() {
        subscriptionSkus.add(YEARLY_699_SKU);
        subscriptionSkus.add(YEARLY_999_SKU);
        subscriptionSkus.add(MONTHLY_69_SKU);
        subscriptionSkus.add(MONTHLY_99_SKU);
        subscriptionSkus.add(WEEKLY_29_SKU);
        subscriptionSkus.add(WEEKLY_39_SKU);

        subscriptionSkus.add(YEARLY_8500_SKU);
        subscriptionSkus.add(MONTHLY_2200_SKU);

        subscriptionSkus.add(YEARLY_4400_SKU);
        subscriptionSkus.add(MONTHLY_890_SKU);
        subscriptionSkus.add(YEARLY_599_SKU);
        subscriptionSkus.add(YEARLY_1999_SKU);
        subscriptionSkus.add(YEARLY_2999_SKU);
        subscriptionSkus.add(YEARLY_3999_SKU);

        subscriptionSkus.add(MONTHLY_129_SKU);


        subscriptionSkus.add(MONTHLY_199_SKU);
        subscriptionSkus.add(MONTHLY_299_SKU);
        subscriptionSkus.add(MONTHLY_399_SKU);
        subscriptionSkus.add(WEEKLY_19_SKU);
        subscriptionSkus.add(WEEKLY_45_SKU);

        subscriptionSkus.add(WEEKLY_49_SKU);
        subscriptionSkus.add(WEEKLY_55_SKU);
        subscriptionSkus.add(WEEKLY_59_SKU);


        permanentSkus.add("subscribe_permanent");

    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls build a single
     * manager.
     */
    public static GpPayManager getInstance() {
        String str = TAG;
        AppLogger.debug(str, "==== getInstance()");
        if (instance == null) {
            synchronized (GpPayManager.class) {
                if (instance == null) {
                    instance = new GpPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as initWithCallback, but without a pro-state callback.
     */
    public void init() {
        initWithCallback(null);
    }

    /**
     * Each call builds a new BillingClient and starts a new connection, replacing the previous
     * client reference.
     */
    public void initWithCallback(final ProStateListener callback) {
        String str = TAG;
        AppLogger.debug(str, "==== init(context)");
        billingClient = BillingClient.newBuilder(ContextHolder.getContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> newPurchases) {
                        int responseCode = billingResult.getResponseCode();
                        // A failed or cancelled result skips storing and acknowledging, but still
                        // reaches the listener broadcast below.
                        if (responseCode == BillingClient.BillingResponseCode.OK && newPurchases != null) {
                            for (Purchase purchase : newPurchases) {
                                // Pending purchases are not counted as owned; they are still
                                // passed on, and acknowledgePurchase ignores them until they
                                // become purchased.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    purchases.add(purchase);
                                }
                                // acknowledge if needed.
                                acknowledgePurchase(purchase);
                            }
                        }
                        // Listeners see the raw result, including error codes and a null list.
                        if (purchaseListeners != null && !purchaseListeners.isEmpty()) {
                            for (PurchaseUpdateListener listener : purchaseListeners) {
                                if (listener != null) {
                                    listener.onPurchasesUpdated(billingResult, newPurchases);
                                }
                            }
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        // The callback fires only after setup succeeds with a non-empty subscription list and the
        // purchase re-query completes.
        connect(callback);
    }

    /**
     * Requires initWithCallback first. A disconnect only clears serviceReady, so later calls
     * return early until connect runs again.
     */
    public final void connect(final ProStateListener callback) {
        String str = TAG;
        AppLogger.debug(str, "==== connect()");
        if (billingClient == null) {
            throw new RuntimeException("must be inited before connect.");
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AppLogger.debug(TAG, "==== connect() # onBillingSetupFinished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    //get from conf first
                    subItems = loadSubItems();
                    // Both lists come from remote config and overwrite the previous values on
                    // every successful setup.
                    inAppItems = loadInAppItems();
                    AppLogger.debug(TAG, "==== connect()#onBillingSetupFinished configShowItems = " + subItems);

                    // Must be set before the calls below, because refreshPurchasesWithCallback and
                    // querySubscriptionDetails return early unless isAvailable is true.
                    serviceReady = true;
                    // With an empty subscription list, neither the purchase re-query nor the price
                    // query runs, and the callback is never called.
                    if (!subItems.isEmpty()) {
                        refreshPurchasesWithCallback(callback);
                        queryYearlyPrice();
                    }
                } else {
                    serviceReady = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                String str = TAG;
                AppLogger.debug(str, "==== connect() # onBillingServiceDisconnected");
                serviceReady = false;
            }
        });
    }

    /**
     * Stores the config list in the field as well as returning it; loadSubItems works the same
     * way.
     */
    public List<String> loadInAppItems() {
        inAppItems = SubscriptionConfig.getRemoteValue().getInAppItems();
        return inAppItems;
    }

    public List<String> loadSubItems() {
        subItems = SubscriptionConfig.getRemoteValue().getSubItems();
        return subItems;
    }


    /**
     * All three must hold: the flag tracks the setup callbacks, while isReady reflects the
     * client's current connection.
     */
    public boolean isAvailable() {
        boolean available = serviceReady && billingClient != null && billingClient.isReady();
        String str = TAG;
        AppLogger.debug(str, "==== isAvailable() =" + available);
        return available;
    }

    /**
     * Reads only the cached purchases set, so the answer reflects the last re-query or update
     * rather than a live query.
     */
    public boolean isPro() {
        for (String sku : subscriptionSkus) {
            if (hasPurchased(sku)) {
                proSku = sku;
                AppLogger.debug(TAG, "isPro() = true");
                return true;
            }
        }
        // Permanent products count as pro but do not set proSku.
        for (String sku : permanentSkus) {
            if (hasPurchased(sku)) {
                AppLogger.debug(TAG, "isPro() = true");
                return true;
            }
        }
        AppLogger.debug(TAG, "isPro() = false");
        return false;
    }

    /**
     * Matches if any id of a purchase equals sku, so a purchase carrying several ids satisfies
     * each of them.
     */
    public boolean hasPurchased(String sku) {
        if (purchases == null || purchases.isEmpty()) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public String getProSku() {
        return proSku;
    }

    public String getYearPrice() {
        return yearPrice;
    }


    /**
     * Returns silently when billing is unavailable; the outcome arrives later through the client's
     * purchase listener and the registered PurchaseUpdateListeners.
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        if (!isAvailable()) {
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Queries only the permanent ids as in-app products and answers the single listener passed in;
     * when billing is unavailable, that listener gets neither callback.
     */
    public void querySkuDetails(SkuDetailsListener listener) {
        String str = TAG;
        AppLogger.debug(str, "==== querySku(),listener=" + listener);
        if (!isAvailable()) {
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams
                .newBuilder();
        params.setSkusList(permanentSkus).setType(BillingClient.SkuType.INAPP);
        SkuDetailsParams queryParams = params.build();
        if (billingClient == null) {
            if (null != listener) {
                listener.onFailure();
            }
            return;
        }
        billingClient.querySkuDetailsAsync(queryParams, (billingResult, skuDetailsList) ->
                handleSkuDetailsResponse(listener, billingResult, skuDetailsList));
    }

    public void refreshPurchases() {
        refreshPurchasesWithCallback(null);
    }

    /**
     * Re-queries owned products off the main thread, then reports isPro on the main thread;
     * returns without calling back when billing is unavailable.
     */
    @SuppressLint("CheckResult")
    public void refreshPurchasesWithCallback(final ProStateListener callback) {
        AppLogger.debug(TAG, "==== queryPurchase()");
        if (!isAvailable()) {
            return;
        }
        // subscribeOn runs queryOwnedPurchases on an io thread, and observeOn delivers the result
        // to notifyProState on the main thread.
        Observable.create((ObservableEmitter<HashSet<Purchase>> emitter) -> {
                    queryOwnedPurchases(emitter);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((HashSet<Purchase> p) -> {
                    notifyProState(callback, p);
                });
    }

    /**
     * Queries subscriptions, then in-app products, adding only purchased entries. A failed query
     * for one type leaves the earlier entries in the set, since nothing here removes any. The
     * whole set is emitted once, and the stream never completes.
     */
    private void queryOwnedPurchases(ObservableEmitter<HashSet<Purchase>> emitter) throws Exception {
        Purchase.PurchasesResult subResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (subResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && subResult.getPurchasesList() != null) {
            for (Purchase purchase : subResult.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchases.add(purchase);
                }
            }
        }
        Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (inAppResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && inAppResult.getPurchasesList() != null) {
            for (int i = 0; i < inAppResult.getPurchasesList().size(); i++) {
                Purchase purchase = inAppResult.getPurchasesList().get(i);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchases.add(purchase);
                }
            }
        }

        // The shared field itself is emitted, not a separate set.
        emitter.onNext(purchases);
    }

    /**
     * The emitted set is ignored; isPro reads the shared field instead.
     */
    private void notifyProState(ProStateListener callback, HashSet<Purchase> p) throws Exception {
        if (null != callback) {
            callback.onProStateChanged(isPro());
        }
    }


    /**
     * Queries the full subscriptionSkus list, broadcasts the result to every registered
     * SkuDetailsListener, and on success caches the yearly price.
     */
    public void querySubscriptionDetails() {
        if (!isAvailable()) {
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams
                .newBuilder()
                .setSkusList(subscriptionSkus)
                .setType(BillingClient.SkuType.SUBS);
        SkuDetailsParams queryParams = params.build();
        if (billingClient == null) {
            if (null != skuDetailsListeners && !skuDetailsListeners.isEmpty()) {
                for (SkuDetailsListener listener : skuDetailsListeners) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
            return;
        }
        billingClient.querySkuDetailsAsync(queryParams, (billingResult, skuDetailsList) -> {
            String str = TAG;
            AppLogger.debug(str, "==== querySku()#onSkuDetailsResponse,skuDetailsList=" + skuDetailsList);
            // Success needs both an OK code and a non-null list; anything else is reported as a
            // failure to all listeners.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null) {

                if (null != skuDetailsListeners && !skuDetailsListeners.isEmpty()) {
                    for (SkuDetailsListener listener : skuDetailsListeners) {
                        if (listener != null) {
                            listener.onSkuDetailsLoaded(skuDetailsList);
                        }
                    }
                }
                // cache year sku price.
                refreshYearlyPrice(skuDetailsList);
            } else {
                if (null != skuDetailsListeners && !skuDetailsListeners.isEmpty()) {
                    for (SkuDetailsListener listener : skuDetailsListeners) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the same query as querySubscriptionDetails, so registered detail listeners also receive
     * its result.
     */
    public void queryYearlyPrice() {
        AppLogger.debug(TAG, "==== queryYearPrice()");
        querySubscriptionDetails();
    }

    /**
     * Only details with a one-year period ("P1Y" in ISO 8601) whose id is in subItems qualify. If
     * several qualify, the last one in the list wins: with yearly 699 and then yearly 999 both in
     * subItems, the 999 price is kept. When nothing matches, yearPrice is left unchanged.
     */
    public final void refreshYearlyPrice(List<SkuDetails> skuDetailsList) {
        AppLogger.debug(TAG, "==== refreshYearlyPrice(), skuDetailsList=" + skuDetailsList);
        for (SkuDetails skuDetails : skuDetailsList) {
            if ("P1Y".equals(skuDetails.getSubscriptionPeriod()) && subItems.contains(skuDetails.getSku())) {
                // Formats the store's price text through the str_year_price string resource.
                yearPrice = ContextHolder.getContext().getString(R.string.str_year_price, skuDetails.getPrice());
                AppLogger.debug(TAG, "==== refreshYearlyPrice(), yearPriceDes=" + yearPrice);
            }
        }
    }

    /**
     * Removes only the first equal entry, so a listener added twice stays registered once.
     */
    public void removePurchaseListener(PurchaseUpdateListener listener) {
        purchaseListeners.remove(listener);
    }

    public void removeSkuDetailsListener(SkuDetailsListener listener) {
        skuDetailsListeners.remove(listener);
    }

    /**
     * Duplicates are allowed and a listener stays until removed, so pair each add with a remove.
     */
    public void addPurchaseListener(PurchaseUpdateListener listener) {
        purchaseListeners.add(listener);
    }

    public void addSkuDetailsListener(SkuDetailsListener listener) {
        skuDetailsListeners.add(listener);
    }

    /**
     * Acknowledges a purchase only while billing is available and only if it is purchased and not
     * yet acknowledged, since Play Billing refunds purchases that stay unacknowledged. The
     * response is ignored.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (!isAvailable()) {
            return;
        }
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
        }
    }

    /**
     * Used by querySkuDetails: an OK code with a non-null list goes to onSkuDetailsLoaded and the
     * yearly-price cache, and anything else goes to onFailure.
     */
    private void handleSkuDetailsResponse(SkuDetailsListener listener, BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
        AppLogger.debug(TAG, "==== querySku()#onSkuDetailsResponse,skuDetailsList=" + skuDetailsList);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null) {

            if (listener != null) {
                listener.onSkuDetailsLoaded(skuDetailsList);
            }
            // cache year sku price.
            refreshYearlyPrice(skuDetailsList);
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Assigned once by getInstance; it is public, so other code can read it directly.
     */
    public static GpPayManager instance;

}
