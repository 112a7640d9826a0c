/*
 * Queues billing requests behind a single connection attempt and drains them when setup finishes.
 * Each queued request runs its task or its error task depending on the result. connecting keeps at
 * most one startConnection in flight, connected holds the last setup result, and pending holds the
 * waiting requests. createBillingClient must come first; before it, executeServiceRequest runs the
 * error task at once.
 */
package com.dordeno.plugin.payclient.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the connection of GooglePaymentMgr's billing client: builds the client, connects it, tells
 * the connection listener, and runs a request once the service is connected (reconnecting first
 * when it is not), or its error task when it cannot connect.
 */
public class GoogleBillingClientHolder {

    public interface BillingClientCreator {
        void onBillingClientCreated(BillingClient client);
    }

    private BillingClient billingClient;
    private GooglePaymentMgr.ConnectionListener connectionListener;
    private boolean connected;
    private boolean connecting;
    /**
     * Each entry is {task, errorTask}, and errorTask may be null.
     */
    private final List<Runnable[]> pending = new ArrayList<>();

    public void createBillingClient(Context context, PurchasesUpdatedListener listener, BillingClientCreator creator) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build();
        if (creator != null) {
            creator.onBillingClientCreated(billingClient);
        }
        // The connection starts at once, so only a listener registered before this call hears
        // onStartConnecting.
        startConnection();
    }

    public void registerConnectionListener(GooglePaymentMgr.ConnectionListener listener) {
        connectionListener = listener;
        // A listener registered after setup succeeded gets onConnected right away. One registered
        // while connecting waits for the setup callback.
        if (listener != null && connected) {
            listener.onConnected(true, "connected");
        }
    }

    public void executeServiceRequest(Runnable task, Runnable errorTask) {
        // Both the holder's flag and the client's isReady must hold; if either fails, the request
        // is queued rather than run.
        if (billingClient != null && connected && billingClient.isReady()) {
            task.run();
            return;
        }
        if (billingClient == null) {
            if (errorTask != null) {
                errorTask.run();
            }
            return;
        }
        // A request is queued even while an attempt is in flight. startConnection then returns
        // early, and the running attempt drains the queue.
        pending.add(new Runnable[]{task, errorTask});
        startConnection();
    }

    public void release() {
        connectionListener = null;
        pending.clear();
        connected = false;
        connecting = false;
        // Pending requests are dropped here without their error tasks being run.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    private void startConnection() {
        if (connecting || billingClient == null) {
            return;
        }
        connecting = true;
        if (connectionListener != null) {
            connectionListener.onStartConnecting();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connecting = false;
                // Any response code other than OK counts as not connected, so every queued request
                // then runs its error task.
                connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (connectionListener != null) {
                    connectionListener.onConnected(connected, billingResult.getDebugMessage());
                }
                // The queue is copied and cleared before running. A task that queues a new
                // request, and so reconnects, does not change the list being iterated.
                List<Runnable[]> requests = new ArrayList<>(pending);
                pending.clear();
                for (Runnable[] request : requests) {
                    Runnable next = connected ? request[0] : request[1];
                    if (next != null) {
                        next.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing connecting lets the next executeServiceRequest start a fresh attempt.
                // Requests queued before the disconnect stay pending until then.
                connecting = false;
                connected = false;
                if (connectionListener != null) {
                    connectionListener.onDisconnected();
                }
            }
        });
    }
}
