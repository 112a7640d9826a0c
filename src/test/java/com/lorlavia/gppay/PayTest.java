/*
 * Exercises GpPayManager, GpPayActivityF and the pay service obtained from ModuleServiceMgr.
 * startApp launches the splash page with the launcher intent, takes the activity it starts as the
 * main page and hands it to HomeScreens. From there a test opens the pay page either through the
 * reward dialog's unlock button or through startPayActivity, which goes through a proxy activity
 * started for a result. Pro status is read from the manager's purchases list. The tests fill that
 * list by hand, and noPurchases empties it after each test because the manager is one shared
 * instance. Billing results are fed straight into onPurchasesUpdated.
 */
package com.lorlavia.gppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dordeno.vivashow.dialog.BaseRewardDialogFragment;
import com.dordeno.vivashow.dialog.RewardDialogFragment;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.gppay.impl.SubsAndAdsCycleHelper;
import com.lorlavia.gppay.util.PriceFormatter;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsazo.status.video.maker.HomeScreens;
import dorsazo.status.video.maker.page.SplashActivity;

/** Play billing and the pay service: the pay page from a Pro button, unpaid unless a test buys. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noPurchases() {
        GpPayManager.getInstance().purchases.clear();
    }

    /**
     * Advances the main looper by two seconds of simulated time, so delayed posts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Idles first, so starts posted by the last action are recorded before the next one is taken.
     */
    private Intent nextStarted() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity startApp() {
        // The flag is stored before the splash page is built.
        PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent main = nextStarted();
        // Clearing leftover starts limits later nextStarted calls to what the test itself
        // triggers.
        shadowOf(app).clearNextStartedActivities();
        return homes.start(main);
    }

    /** A purchase as Play reports it (state 0 = purchased, 4 = pending). */
    private static Purchase purchase(String sku, int state) throws Exception {
        // Builds the Play JSON by hand: the product id, the state, a token derived from the sku
        // and an acknowledged mark, with a fixed signature string.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"dorsazo.status.video.maker\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + sku
                + "\",\"acknowledged\":true}", "sig");
    }

    @Test
    public void proButtonOpensThePayPageAndTheAppStaysUnpaid() {
        MainActivity main = startApp();
        // Opened with "template" as the from value, which the pay intent later carries.
        BaseRewardDialogFragment reward = RewardDialogFragment.newInstance("3 templates left", "template", true);
        reward.show(main.getSupportFragmentManager(), "reward");
        idle();
        reward.getView().findViewById(com.dordeno.vivashow.base.R.id.btn_unlock).performClick();

        Intent pay = nextStarted();
        assertEquals(GpPayActivityF.class.getName(), pay.getComponent().getClassName());
        assertEquals("template", pay.getStringExtra("from"));
        GpPayActivityF page = Robolectric.buildActivity(GpPayActivityF.class, pay).setup().get();
        // no Play store on this machine: billing does not connect, nothing is offered or owned
        assertEquals(page.getString(R.string.str_pay_unavailable), ((TextView) page.findViewById(R.id.tv_pay_state)).getText().toString());
        // The buy button stays disabled, so no purchase can start from this page.
        assertFalse(page.findViewById(R.id.btn_pay_buy).isEnabled());
        assertFalse(ModuleServiceMgr.getService(IModulePayService.class).isPro());
        page.findViewById(R.id.btn_pay_close).performClick();
        // The close button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseOnThePayPageTellsTheWaitingCaller() throws Exception {
        MainActivity main = startApp();
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        // A one-slot array lets the lambda flip a flag that the test reads afterwards.
        boolean[] closed = {false};
        service.startPayActivity(main, "remove_logo", () -> closed[0] = true);

        Intent proxyIntent = nextStarted();
        assertEquals(SubsAndAdsCycleHelper.LauncherProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        Activity proxy = Robolectric.buildActivity(SubsAndAdsCycleHelper.LauncherProxyActivity.class, proxyIntent).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(proxy).getNextStartedActivityForResult();
        // The proxy starts the pay page for a result with request code 1888; that result is how
        // the outcome returns to the proxy.
        assertEquals(1888, forResult.requestCode);
        Intent payIntent = forResult.intent;
        assertEquals("remove_logo", payIntent.getStringExtra("from"));
        GpPayActivityF page = Robolectric.buildActivity(GpPayActivityF.class, payIntent).setup().get();

        // a failed or cancelled purchase leaves the page open and the caller waiting
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        // A null purchase list is passed along with the cancel code.
        page.onPurchasesUpdated(canceled, null);
        assertFalse(page.isFinishing());
        assertFalse(service.isPro());

        // the test's own purchase, as the billing listener records it
        Purchase yearly = purchase(GpPayManager.YEARLY_699_SKU, 0);
        // The purchase is put in the manager's list first, because isPro is decided from that
        // list, as the later tests show.
        GpPayManager.getInstance().purchases.add(yearly);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        page.onPurchasesUpdated(ok, Collections.singletonList(yearly));
        idle();
        // After an OK update, the service reports pro and names the yearly sku.
        assertTrue(service.isPro());
        assertEquals(GpPayManager.YEARLY_699_SKU, service.getPurchaseSku());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // the success dialog's OK closes the page; its result reaches the proxy and the caller
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The success dialog is showing after the page has set RESULT_OK.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(page.isFinishing());
        // Finishing the page alone does not run the callback; the callback waits for the proxy to
        // get the result.
        assertFalse(closed[0]);
        // Robolectric does not route a finished activity's result back, so the result is handed to
        // the proxy by hand.
        shadowOf(proxy).receiveResult(payIntent, Activity.RESULT_OK, null);
        assertTrue(closed[0]);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void proNeedsAnOwnedSubscriptionOrThePermanentProduct() throws Exception {
        // Only owned subscriptions or the permanent product count, so an unrelated product id does
        // not make the user pro.
        GpPayManager manager = GpPayManager.getInstance();
        manager.purchases.add(purchase("some_other_product", 0));
        assertFalse(manager.isPro());
        manager.purchases.add(purchase("subscribe_permanent", 0));
        assertTrue(manager.isPro());
        manager.purchases.clear();
        // The list is cleared so the weekly sku is tested alone, and getProSku returns it.
        manager.purchases.add(purchase(GpPayManager.WEEKLY_59_SKU, 0));
        assertTrue(manager.isPro());
        assertEquals(GpPayManager.WEEKLY_59_SKU, manager.getProSku());
    }

    @Test
    public void yearPriceComesFromTheOfferedYearlySubscription() throws Exception {
        GpPayManager manager = GpPayManager.getInstance();
        // subItems lists the offered skus; yearPrice is reset so an earlier refresh cannot leak
        // in.
        manager.subItems = Arrays.asList("subscribe_yearly_rs_999", "subscribe_monthly_rs_99");
        manager.yearPrice = null;
        SkuDetails notOffered = new SkuDetails("{\"productId\":\"subscribe_yearly_rs_699\",\"type\":\"subs\",\"price\":\"₹699.00\","
                + "\"price_amount_micros\":699000000,\"subscriptionPeriod\":\"P1Y\"}");
        SkuDetails monthly = new SkuDetails("{\"productId\":\"subscribe_monthly_rs_99\",\"type\":\"subs\",\"price\":\"₹99.00\","
                + "\"price_amount_micros\":99000000,\"subscriptionPeriod\":\"P1M\"}");
        // The only P1Y detail here is not among subItems, so no year price is set.
        manager.refreshYearlyPrice(Arrays.asList(notOffered, monthly));
        assertEquals(null, manager.getYearPrice());
        SkuDetails yearly = new SkuDetails("{\"productId\":\"subscribe_yearly_rs_999\",\"type\":\"subs\",\"price\":\"₹999.00\","
                + "\"price_amount_micros\":999000000,\"subscriptionPeriod\":\"P1Y\"}");
        // The offered yearly product supplies its price text, with "/year" appended.
        manager.refreshYearlyPrice(Arrays.asList(monthly, yearly));
        assertEquals("₹999.00/year", manager.getYearPrice());
        // the pay page shows a yearly plan per month: 999 / 12, the currency text kept
        assertEquals("₹83.25", PriceFormatter.formatPriceByRule("P1Y", "₹999.00", 999_000_000L));
        // A weekly period gives "?" under this rule.
        assertEquals("?", PriceFormatter.formatPriceByRule("P1W", "₹29.00", 29_000_000L));
        assertNotNull(yearly.getSku());
    }
}
