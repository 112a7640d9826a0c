/*
 * Drives the subscription page through the GpPayManager singleton. onCreate registers this
 * activity for SKU details and purchase updates, and queries subscription details only for a
 * non-pro user when billing is available. onSkuDetailsLoaded rebuilds the radio list, giving each
 * button its index in offered as its id, and the check listener maps that id back to a SkuDetails.
 * Purchase success is read from the manager's pro state, and onDestroy removes both listeners.
 */
package com.lorlavia.gppay;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lorlavia.gppay.dialog.PaySuccessDialog;
import com.lorlavia.gppay.event.SubscribeEventTracker;
import com.lorlavia.gppay.util.PeriodUtils;
import com.lorlavia.gppay.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay page. Lists the subscriptions that the remote config offers (GpPayManager.subItems)
 * with the prices Play gives, buys the chosen one through Play billing and returns RESULT_OK once
 * the purchase makes the user pro. Started by ModulePayServiceImpl and by
 * SubsAndAdsCycleHelper.LauncherProxyActivity (request 1888); the extra "from" names the entry.
 */
public class GpPayActivityF extends AppCompatActivity implements SkuDetailsListener, PurchaseUpdateListener {

    public String from;
    public RadioGroup skuGroup;
    public TextView stateText;
    public TextView buyButton;
    /**
     * Null until a radio button is checked; while it is null, buy returns early and the buy button
     * stays disabled.
     */
    public SkuDetails selected;
    /**
     * The SkuDetails at index i belongs to the radio button whose id is i.
     */
    public final List<SkuDetails> offered = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_pay_activity);
        from = getIntent().getStringExtra("from");
        skuGroup = findViewById(R.id.rg_pay_skus);
        stateText = findViewById(R.id.tv_pay_state);
        buyButton = findViewById(R.id.btn_pay_buy);
        findViewById(R.id.btn_pay_close).setOnClickListener(v -> finish());
        buyButton.setOnClickListener(v -> buy());
        skuGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id outside 0 to offered.size()-1, such as -1 for no check, gives null and
            // disables buying.
            selected = checkedId >= 0 && checkedId < offered.size() ? offered.get(checkedId) : null;
            buyButton.setEnabled(selected != null);
        });
        buyButton.setEnabled(false);
        SubscribeEventTracker.trackSubscribeEnter(from);

        GpPayManager manager = GpPayManager.getInstance();
        // Both listeners are added before querySubscriptionDetails, so results sent back through
        // them reach this page.
        manager.addSkuDetailsListener(this);
        manager.addPurchaseListener(this);
        if (manager.isPro()) {
            stateText.setText(R.string.str_pay_already_pro);
        } else if (manager.isAvailable()) {
            stateText.setText(R.string.str_pay_loading);
            manager.querySubscriptionDetails();
        } else {
            stateText.setText(R.string.str_pay_unavailable);
        }
    }

    @Override
    protected void onDestroy() {
        GpPayManager.getInstance().removeSkuDetailsListener(this);
        GpPayManager.getInstance().removePurchaseListener(this);
        super.onDestroy();
    }

    public void buy() {
        if (selected == null) {
            return;
        }
        SubscribeEventTracker.trackSubscribePurchaseClick(selected, from);
        GpPayManager.getInstance().launchPurchaseFlow(this, selected);
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        List<String> subItems = GpPayManager.getInstance().subItems;
        offered.clear();
        skuGroup.removeAllViews();
        for (SkuDetails details : skuDetailsList) {
            // Only the products the remote config offers are shown, when it names any.
            if (subItems != null && !subItems.isEmpty() && !subItems.contains(details.getSku())) {
                continue;
            }
            RadioButton option = new RadioButton(this);
            // Uses the size before the add, so ids run 0, 1, 2 in list order and match the indexes
            // in offered.
            option.setId(offered.size());
            String text = details.getTitle() + "  " + details.getPrice();
            int months = PeriodUtils.getPeriodCount(details.getSubscriptionPeriod());
            // A count of one or less shows only the title and price; a larger count adds a
            // per-month price line.
            if (months > 1) {
                String perMonth = PriceFormatter.formatPriceByRule(details.getSubscriptionPeriod(),
                        details.getPrice(), details.getPriceAmountMicros());
                text += "\n" + getString(R.string.str_pay_per_month, perMonth);
            }
            option.setText(text);
            offered.add(details);
            skuGroup.addView(option);
        }
        stateText.setText(offered.isEmpty() ? R.string.str_pay_unavailable : R.string.str_pay_choose);
        if (!offered.isEmpty()) {
            // check fires the change listener, which selects the first product and enables the buy
            // button.
            skuGroup.check(0);
        }
    }

    @Override
    public void onFailure() {
        stateText.setText(R.string.str_pay_unavailable);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Logged for every update, whatever its response code, before the pro check.
        SubscribeEventTracker.trackSubscribePurchaseResult(selected, billingResult.getResponseCode(), from);
        // Success is judged by the manager's pro state, not by the response code or the purchases
        // list.
        if (!GpPayManager.getInstance().isPro()) {
            return;
        }
        setResult(RESULT_OK);
        stateText.setText(R.string.str_pay_already_pro);
        buyButton.setEnabled(false);
        PaySuccessDialog dialog = new PaySuccessDialog(this);
        // The dialog's listener dismisses it and finishes the page, which returns the RESULT_OK
        // set above.
        dialog.setListener(() -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
