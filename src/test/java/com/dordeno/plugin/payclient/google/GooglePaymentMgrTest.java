/*
 * Initialises the GooglePaymentMgr singleton with no in-app ids and one subscription id, recording
 * connection callbacks in a list, then idles the main looper and confirms the manager is not
 * ready. It then issues the in-app, subscription and purchase queries, idles again, and compares
 * the three answers, in the order they ran, as one string of expected response codes with null
 * lists. release is called at the end because the manager is a shared singleton.
 */
package com.dordeno.plugin.payclient.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older billing manager: without a Play store every request ends in its error answer. */
@RunWith(RobolectricTestRunner.class)
public class GooglePaymentMgrTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requestsWithoutAConnectionOrProductsAnswerWithErrors() {
        GooglePaymentMgr mgr = GooglePaymentMgr.getInstance();
        // Connection callbacks are collected in order; the first must be connecting, and connected
        // true must never appear.
        List<String> connection = new ArrayList<>();
        mgr.init(app, new GoodsIdsProvider() {
            @Override
            public List<String> getInAppGoodsIds() {
                return Collections.emptyList();
            }

            @Override
            public List<String> getSubGoodsIds() {
                return Collections.singletonList("subscribe_yearly_rs_999");
            }
        }, new GooglePaymentMgr.ConnectionListener() {
            @Override
            public void onStartConnecting() {
                connection.add("connecting");
            }

            @Override
            public void onConnected(boolean isSuccess, String message) {
                connection.add("connected " + isSuccess);
            }

            @Override
            public void onDisconnected() {
                connection.add("disconnected");
            }
        });
        // One second of main-looper time lets the connection attempt run before isReady is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(mgr.isReady());

        List<String> answers = new ArrayList<>();
        // no in-app ids: answered at once with ERROR
        mgr.queryGoodsForInApp((result, list) -> answers.add("inapp " + result.getResponseCode() + " " + list));
        // subscription ids, but no service: the holder reconnects, fails, and runs the error task
        mgr.queryGoodsForSub((result, list) -> answers.add("subs " + result.getResponseCode() + " " + list));
        mgr.queryPurchase((result, list) -> answers.add("owned " + result.getResponseCode() + " " + list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The string follows the order in which the callbacks ran, so the in-app ERROR comes
        // first, followed by the two SERVICE_DISCONNECTED answers.
        assertEquals("[inapp " + BillingClient.BillingResponseCode.ERROR + " null, subs "
                + BillingClient.BillingResponseCode.SERVICE_DISCONNECTED + " null, owned "
                + BillingClient.BillingResponseCode.SERVICE_DISCONNECTED + " null]", answers.toString());
        assertEquals("connecting", connection.get(0));
        assertFalse(connection.contains("connected true"));
        // release runs after the checks, so a failed assertion skips it.
        mgr.release();
    }
}
