/*
 * Hosts the app's settings screen, which wires each row and social button to an action through one
 * shared click listener. Setup runs from initData through initViews, which finds every view and
 * then sets up the recommendation switch, the feedback badge and the Pro unlock row in that order.
 * Several actions log an analytics event through AnalyticsAgent. State is shared through fields:
 * cacheSize holds the cache text shown on screen, and paymentService is looked up once and then
 * read by the Pro row, the restore row and the cancel-subscription flow. The feedback badge is
 * updated by sticky EventBus events while the activity is registered, and is rechecked on later
 * resumes.
 */
package com.dordeno.vivashow.setting.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingResult;
import com.privatra.vivashow.library.commonutils.CacheUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.config.ConfigSwitchMgr;
import com.dordeno.vivashow.config.TextConfig;
import com.dordeno.vivashow.config.URLConfig;
import com.dordeno.vivashow.dialog.DialogController;
import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.FeedbackHasNewEvent;
import com.dordeno.vivashow.praice.PraiseManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton;
import com.dordeno.vivashow.setting.FeedbackAppHost;
import com.dordeno.vivashow.setting.FeedbackMgr;
import com.dordeno.vivashow.setting.R;
import com.dordeno.vivashow.startbiz.AboutUsStarter;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.NavigationUtils;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.gppay.GpPayManager;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.service.IAppPageRecorderService;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field is null until initViews runs, so any method that touches them must run after
 * initData.
 */
public class SettingActivity extends BaseActivity {
    public static final String PLAY_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";
    /**
     * The first placeholder takes the purchase SKU and the second takes this app's package name,
     * as filled in by openSubscriptionManagement.
     */
    public static final String PLAY_SUBSCRIPTIONS_SKU_URL_FORMAT =
            PLAY_SUBSCRIPTIONS_URL + "?sku=%s&package=%s";
    public View cacheLayout;
    public View aboutUsLayout;
    public View rateUsLayout;
    public View recommendFriendLayout;
    public View userAgreementLayout;
    public View privacyPolicyLayout;
    public View rulesLayout;
    public View mastProLayout;
    public View communityLayout;
    public View feedbackLayout;
    public View feedbackNewView;
    public TextView whatsappButton;
    public TextView facebookButton;
    public TextView cacheText;
    public TextView communityText;
    /**
     * Holds the cache size text as it was last shown, not a number; clearCacheWithStats reads it
     * for the toast before replacing it.
     */
    public String cacheSize = "";
    public TextView telegramButton;
    public TextView instagramButton;
    /**
     * Deep link for the Telegram app; openTelegram uses the web address below when the app cannot
     * handle it.
     */
    public String telegramUrl = "tg://resolve?domain=example_users";
    public String telegramFallbackUrl = "https://t.me/example_users";
    public String whatsappUrl = "https://chat.whatsapp.com/EXAMPLE_INVITE";
    public SwitchCompat recommendSwitch;
    /**
     * Set to this activity in initData; the cache methods use it as their Context.
     */
    public Context context;
    public ConstraintLayout proUnlockLayout;
    public View cancelSubsLayout;
    /**
     * Looked up in initProUnlock and may stay null if the pay service is not registered; each
     * reader checks for null first.
     */
    public IModulePayService paymentService;
    public TextView proTitleText;
    public Group proUnlockGroup;
    public View becomeCreatorLayout;
    public View othersLayout;
    public View othersTitleLayout;
    public ImageView arrowImage;
    /**
     * Lets refreshFeedbackState skip only the first onResume after creation.
     */
    public boolean isFirstResume = true;
    /**
     * Each of these addresses is only a default, passed to the matching URLConfig remote getter,
     * which returns the address actually opened.
     */
    public static final String AGREEMENT_URL =
            "https://rc.app.example/web/h5template/agreement-language=en/dist/index.html";//用户协议
    public static final String PRIVACY_URL =
            "https://rc.app.example/web/h5template/privacy-language=en/dist/index.html";//隐私政策
    public static final String RULES_URL =
            "https://rc.app.example/web/h5template/rules-language=en/dist/index.html";//规则
    public static final String BECOME_CREATOR_URL =
            "https://res.app.example/web/creator-apply/dist/index.html";//成为创作者

    @Override
    public void initData() {
        // context must be set before initViews, because the cache and click handlers reached from
        // there use it.
        context = this;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vivashow_setting_main_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved community name is reread on every resume, so a value stored while this screen
        // was hidden shows when it returns; an empty value leaves the label as set by the layout.
        String savedCommunity = PrefUtils.getString(this, "system_select_community_en", "");
        if(!TextUtils.isEmpty(savedCommunity)){
            communityText.setText(savedCommunity);
        }
        IAppPageRecorderService pageRecorderService =
                ModuleServiceMgr.getService(IAppPageRecorderService.class);
        if (pageRecorderService != null) {
            pageRecorderService.recordCurrentPage("SETTING");
        }
        // Runs after the page is recorded, so the check on later resumes comes after that
        // recording.
        refreshFeedbackState();
    }

    /**
     * Asks the setting module to recheck for new feedback replies, but only when the badge is
     * showing and this is not the first resume. A hidden or missing badge is never rechecked here.
     */
    public final void refreshFeedbackState() {
        // the first resume comes right after creation, no check needed
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // feedbackNewView stays null when the feedback switch is off, because initFeedbackObserver
        // returns before finding it.
        if (feedbackNewView != null && feedbackNewView.getVisibility() == View.VISIBLE) {
            IModuleSettingService moduleSettingService =
                    ModuleServiceMgr.getService(IModuleSettingService.class);
            if (moduleSettingService != null) {
                moduleSettingService.checkFeedbackHasNewState();
            }
        }
    }

    /**
     * Buckets the current cache size in megabytes for analytics, then asks before clearing. Each
     * upper bound is exclusive, so 50 lands in "50-100M" and 120 in "100-150M". The same params
     * map is reused by the confirm event, so both events carry the same bucket.
     */
    public final void showClearCacheDialog() {
        final HashMap<String, String> params = new HashMap<>();
        // This local long hides the cacheSize text field for the rest of the method.
        long cacheSize = CacheUtils.getCacheSizeMb(this);
        if (cacheSize < 50) {
            params.put("volume", "<50M");
        } else if (cacheSize < 100) {
            params.put("volume", "50-100M");
        } else if (cacheSize < 150) {
            params.put("volume", "100-150M");
        } else if (cacheSize < 250) {
            params.put("volume", "150-250M");
        } else {
            params.put("volume", ">250M");
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Setting_CacheClean_Click_V1_0_0", params);
        new VidAlertDialog.Builder()
                .setCancelable(true)
                .setTitle(getString(R.string.str_clear_cache))
                .setMessage(getString(R.string.str_clear_cache_tips))
                .setHasLeftButton(true)
                .setLeftButton(getString(R.string.str_cancel), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController dialogController) {
                        dialogController.dismiss();
                    }
                })
                .setRightButton(getString(R.string.str_ok), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController dialogController) {
                        clearCacheWithStats(params);
                        dialogController.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    /**
     * The toast is built from the field's old text, so it reports the amount just cleared, for
     * example "120 MB" plus the success message. Only after that is the field reread and the label
     * reset to grey, which drops the highlight that initViews may have set.
     */
    public final void clearCacheWithStats(final HashMap<String, String> stats) {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Setting_CacheClean_Confirm_V1_0_0", stats);
        CacheUtils.clearCache(context);
        ToastUtils.showToastWithTypeAndDuration(context, cacheSize + " " + getString(R.string.str_setting_clear_cache_success), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
        cacheSize = CacheUtils.getCacheSizeText(context);
        cacheText.setText(cacheSize);
        cacheText.setTextColor(getResources().getColor(R.color.color_a6a6a6));
    }

    /**
     * Opens the in-app feedback page when the remote switch is on and falls back to the routed
     * feedback fragment otherwise. The click event is logged in both cases.
     */
    public final void openFeedback() {
        if (ConfigSwitchMgr.INSTANCE.isFeedbackSwitchOn()) {
            FeedbackMgr.INSTANCE.openFeedbackPage(this);
        } else {
            NavigationUtils.openFragment(this, "http://home/FragmentFeedback", null);
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "User_Slide_Feedback_V1_8_0", new HashMap<String, String>());
    }

    public final void openAboutUs() {
        AboutUsStarter.startAboutUs(this);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Setting_Aboutus_Click_V1_0_0", new HashMap<String, String>());
    }

    public final void openRateUs() {
        PraiseManager.getInstance().onSettingsTriggered(this);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Setting_Rateus_Click_V1_0_0", new HashMap<String, String>());
    }

    /**
     * Opens this app's listing through a market deep link. Any failure to start it, such as no
     * store app, shows a short toast instead of throwing.
     */
    public static void openMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "App market not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Preference key for personalised recommendations; a missing value reads as enabled.
     */
    private static String SPKEY_RECOMMEND = "spkey_isPersonalRO_V134";

    public static boolean isPersonalRecommendEnabled() {
        return SharedPrefsUtil.getBoolean(SPKEY_RECOMMEND, true);
    }

    public static void setPersonalRecommendEnabled(boolean enabled) {
        SharedPrefsUtil.putBoolean(SPKEY_RECOMMEND, enabled);
    }

    public final void trackRecommendSwitch(boolean open) {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", open ? "open" : "close");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Recommendation_System_Switch_V134", param);
    }

    /**
     * SwitchCompat has already flipped its own checked state when this click arrives, so each
     * branch sets it back explicitly to match the stored preference. Turning the feature on needs
     * no confirmation. Turning it off opens a dialog that cannot be cancelled, so one of its two
     * buttons always runs and the switch never stays out of step with the preference.
     */
    private void onRecommendSwitchClick(View v) {
        if (!isPersonalRecommendEnabled()) {
            setPersonalRecommendEnabled(true);
            recommendSwitch.setChecked(true);
            trackRecommendSwitch(true);
            return;
        }
        new VidAlertDialog.Builder()
                .setCancelable(false)
                .setLayoutResId(R.layout.close_recommend_pop)
                .setMessage(TextConfig.getRemoteValue().getCloseRecommendPopTip())
                .setRightButton(getString(R.string.str_cancel), dialog -> onCloseRecommendCancel(dialog))
                .setHasLeftButton(true)
                .setLeftButton(getString(R.string.str_confirm), dialog -> onCloseRecommendConfirm(dialog))
                .build()
                .show(getSupportFragmentManager());
    }

    /**
     * Only confirming the opt-out is logged as a switch change.
     */
    private void onCloseRecommendConfirm(DialogController dialog) {
        dialog.dismiss();
        setPersonalRecommendEnabled(false);
        recommendSwitch.setChecked(false);
        trackRecommendSwitch(false);
    }

    /**
     * Cancelling rewrites the preference as enabled and re-checks the switch, undoing the flip the
     * click already made. No event is logged.
     */
    private void onCloseRecommendCancel(DialogController dialog) {
        dialog.dismiss();
        setPersonalRecommendEnabled(true);
        recommendSwitch.setChecked(true);
    }

    /**
     * The share text comes from the remote key when it is non-empty; otherwise URLConfig supplies
     * it, with the built-in sentence as its default.
     */
    public final void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appUrl = RemoteConfigManager.getInstance()
                .getString("RELEASE_APP_SHARE_URL_V2_1_0");
        String content = (TextUtils.isEmpty(appUrl) ? URLConfig.getRemoteConfig().getShareApp("More status videos on ExampleApp! Get it for free ! https://play.google.com/store/apps/details?id=com.example.app") : appUrl);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, getString(R.string.str_setting_share)));
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getApplicationContext(), "Setting_Rencommendus_V1_0_0", new HashMap<String, String>());
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed. That sends control to the
     * catch block, which opens the web page instead of the in-app page link.
     */
    public void openFacebook() {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example_page")));
        }
    }

    /**
     * setPackage limits the first attempt to the Instagram app. Without the app it throws
     * ActivityNotFoundException and the plain profile address is tried in any browser. If that
     * also fails, the click does nothing.
     */
    public final void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_official");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/example_official")));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Tries the Telegram app through the deep link first; any exception falls back to the web
     * address with no package set.
     */
    public final void openTelegram() {
        try {
            Intent telegram = new Intent(Intent.ACTION_VIEW);
            telegram.setPackage("org.telegram.messenger");
            telegram.setData(Uri.parse(telegramUrl));
            startActivity(telegram);
        } catch (Exception e) {
            Intent telegram = new Intent(Intent.ACTION_VIEW);
            telegram.setData(Uri.parse(telegramFallbackUrl));
            startActivity(telegram);
        }
    }

    /**
     * Restricted to the WhatsApp package. When the intent cannot start, a toast is shown instead
     * of opening another app.
     */
    public final void openWhatsapp() {
        try {
            Intent whatsapp = new Intent(Intent.ACTION_VIEW);
            whatsapp.setData(Uri.parse(whatsappUrl));
            whatsapp.setPackage("com.whatsapp");
            startActivity(whatsapp);
        } catch (Exception e) {
            ToastUtils.showAppToast(R.string.str_about_us_not_whatsapp);
        }
    }

    /**
     * Sets up the feedback badge only when the feedback switch is on. Otherwise feedbackNewView
     * stays null and the badge handlers skip it. The observer ties EventBus registration to
     * ON_CREATE and removal to ON_DESTROY, so the sticky handler below runs only while the
     * activity is alive.
     */
    public final void initFeedbackObserver() {
        if (!ConfigSwitchMgr.INSTANCE.isFeedbackSwitchOn()) return;

        // the feedback module asks the app's host for the user: the badge check and the chat
        FeedbackCoreSingleton.Companion.getInstance().setClientProvider(FeedbackAppHost.INSTANCE);
        feedbackNewView = findViewById(R.id.view_feedback_new);
        // Registering delivers the latest sticky FeedbackHasNewEvent at once, so the badge shows
        // the last known state without a new check.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void init() {
                EventBusHelper.getGlobalBus().register(SettingActivity.this);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void release() {
                EventBusHelper.getGlobalBus().unregister(SettingActivity.this);
            }
        });
    }

    /**
     * The switch starts from the stored preference, with enabled as the default; a click listener
     * is used rather than a change listener, so setChecked calls made elsewhere do not loop back
     * here.
     */
    public final void initRecommendSwitch() {
        recommendSwitch.setChecked(isPersonalRecommendEnabled());
        recommendSwitch.setOnClickListener(v -> onRecommendSwitchClick(v));
    }

    /**
     * Both branches ask GpPayManager to refresh purchases, and showRestoreResult reports the
     * boolean it passes back.
     */
    public final void restorePurchase() {
        if (!GpPayManager.getInstance().purchases.isEmpty()) {
            GpPayManager.getInstance().refreshPurchasesWithCallback(this::showRestoreResult);
        } else {
            GpPayManager.getInstance().refreshPurchasesWithCallback(this::showRestoreResult);
        }
    }

    public final void trackCancelSubscriptionClick() {
        Context context = getApplicationContext();
        AnalyticsAgent.getUserBehaviorService()
                .onKVEvent(context, "Cancel_Subscription_Click", new HashMap<>());
    }

    public final void trackCancelSubscriptionPopShow() {
        Context context = getApplicationContext();
        AnalyticsAgent.getUserBehaviorService()
                .onKVEvent(context, "Cancel_Subscription_Pop_Show",
                        new HashMap<>());
    }

    public final void trackCancelSubscriptionResult(String result) {
        Context context = getApplicationContext();
        HashMap<String, String> data = new HashMap<>();
        data.put("result", result);
        AnalyticsAgent.getUserBehaviorService()
                .onKVEvent(context, "Cancel_Subscription_Pop_Click", data);
    }

    /**
     * Requires paymentService to be non-null; it is reached only from the cancel dialog, which the
     * click handler opens only when the service exists and reports Pro. Example: SKU "pro_monthly"
     * gives the subscriptions page with sku=pro_monthly and package set to this app's package; an
     * empty SKU opens the general subscriptions page.
     */
    public final void openSubscriptionManagement() {
        String sku = paymentService.getPurchaseSku();
        String url;
        if (TextUtils.isEmpty(sku)) {
            url = PLAY_SUBSCRIPTIONS_URL;
        } else {
            url = String.format(PLAY_SUBSCRIPTIONS_SKU_URL_FORMAT, sku,
                    getApplicationContext().getPackageName());
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
    }

    /**
     * paymentService must be looked up before updateProUnlockView, which reads it. The listener is
     * added to the shared GpPayManager and refreshes the Pro row after every billing result.
     */
    public final void initProUnlock() {
        paymentService = ModuleServiceMgr.getService(IModulePayService.class);
        proUnlockLayout.setOnClickListener(v -> onProIconClick(v));
        updateProUnlockView();
        // add purchase listener
        GpPayManager.getInstance().addPurchaseListener((result, purchaseList) -> {
            onBillingResult(result, purchaseList);
        });
    }

    /**
     * Without a pay service a click on the Pro row does nothing and logs nothing.
     */
    private void onProIconClick(View v) {
        if (paymentService != null) {
            paymentService.startPayActivity(SettingActivity.this, "SettingProIcon");
            AnalyticsAgent.getUserBehaviorService()
                    .onKVEvent(SettingActivity.this, "VIP_Button_Template_Click", null);
        }
    }

    /**
     * Both arguments are ignored; the row is rebuilt from paymentService.isPro().
     */
    private void onBillingResult(BillingResult result, List purchases) {
        updateProUnlockView();
    }

    /**
     * Passes the address to the hybrid web page service under key "u". If that service is not
     * registered, nothing opens.
     */
    public static void openHybridPage(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("u", url);
        IVidHybirdService hybridService = ModuleServiceMgr
                .getService(IVidHybirdService.class);
        if (hybridService != null) {
            hybridService.startPage(activity, bundle);
        }
    }

    /**
     * Every findViewById must come before the listeners are attached and before the three init
     * calls below, which read these fields.
     */
    public final void initViews() {
        cacheLayout = findViewById(R.id.layout_cache);
        aboutUsLayout = findViewById(R.id.layout_about_as);
        rateUsLayout = findViewById(R.id.layout_rate_us);
        recommendFriendLayout = findViewById(R.id.layout_recommend_friend);
        feedbackLayout = findViewById(R.id.layout_feed_back);
        cacheText = findViewById(R.id.vivashow_setting_cache_text);
        cacheSize = CacheUtils.getCacheSizeText(this);
        cacheText.setText(cacheSize);
        Intent intent = getIntent();
        // A true "intent_bundle" extra opens the screen with the cache size in a highlight colour;
        // clearing the cache resets it to grey.
        if (intent.getBooleanExtra("intent_bundle", false)) {
            cacheText.setTextColor(getResources().getColor(R.color.color_ffdf5046));
        }
        whatsappButton = findViewById(R.id.btn_whatsapp);
        facebookButton = findViewById(R.id.btn_fb);
        telegramButton = findViewById(R.id.btn_telegram);
        instagramButton = findViewById(R.id.btn_ins);
        userAgreementLayout = findViewById(R.id.layout_user_agreement);
        privacyPolicyLayout = findViewById(R.id.layout_privacy_policy);
        rulesLayout = findViewById(R.id.layout_rules);
        mastProLayout = findViewById(R.id.layout_mast_pro);
        communityLayout = findViewById(R.id.layout_community);
        communityText = findViewById(R.id.vivashow_community_text);
        recommendSwitch = findViewById(R.id.switchRecommend);
        proUnlockLayout = findViewById(R.id.cl_unlock_pro);
        proTitleText = findViewById(R.id.tv_get_pro_title);
        proUnlockGroup = findViewById(R.id.group_unlock_pro);
        othersLayout = findViewById(R.id.layoutOthers);
        othersTitleLayout = findViewById(R.id.layoutOtherTitle);
        arrowImage = findViewById(R.id.imageArrow);
        becomeCreatorLayout = findViewById(R.id.viewBecomeCreator);

        // The remote flag defaults to true; when it is off, the whole "others" block, including
        // the creator entry, is hidden.
        if (!URLConfig.getRemoteConfig().isOpenBecomeCreator(true)) {
            othersLayout.setVisibility(View.GONE);
        }
        cancelSubsLayout = (View) findViewById(R.id.layoutCancelSubs);
        // One listener instance serves every row, and ClickListener tells them apart by which
        // field the clicked view is.
        ClickListener listener = new ClickListener();
        findViewById(R.id.img_back).setOnClickListener(v -> onBackClick(v));
        cacheLayout.setOnClickListener(listener);
        aboutUsLayout.setOnClickListener(listener);
        rateUsLayout.setOnClickListener(listener);
        recommendFriendLayout.setOnClickListener(listener);
        feedbackLayout.setOnClickListener(listener);
        whatsappButton.setOnClickListener(listener);
        facebookButton.setOnClickListener(listener);
        telegramButton.setOnClickListener(listener);
        instagramButton.setOnClickListener(listener);
        userAgreementLayout.setOnClickListener(listener);
        privacyPolicyLayout.setOnClickListener(listener);
        rulesLayout.setOnClickListener(listener);
        mastProLayout.setOnClickListener(listener);
        communityLayout.setOnClickListener(listener);
        othersTitleLayout.setOnClickListener(listener);
        becomeCreatorLayout.setOnClickListener(listener);
        cancelSubsLayout.setOnClickListener(listener);

        // The community row shows only when the SIM reports a non-empty country code.
        communityLayout.setVisibility(!TextUtils.isEmpty(SimCardUtil.getSimCountryCode(this)) ? View.VISIBLE : View.GONE);

        initRecommendSwitch();
        initFeedbackObserver();
        initProUnlock();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * A null paymentService is handled the same as a Pro user: the unlock group is hidden and the
     * title reads as unlocked. The title gets a horizontal gradient between the two given colours,
     * sized to the measured width of the current text and to the text size. It is rebuilt after
     * each text change, so the gradient spans the new string.
     */
    public final void updateProUnlockView() {
        if (paymentService != null && !paymentService.isPro()) {
            proUnlockGroup.setVisibility(View.VISIBLE);
            proTitleText.setText("Unlock Pro Version");
        } else {
            proUnlockGroup.setVisibility(View.GONE);
            proTitleText.setText("Pro version unlocked");
        }
        Shader gradient = new LinearGradient(0, 0,
                proTitleText.getPaint().measureText(proTitleText.getText().toString()),
                proTitleText.getTextSize(),
                new int[]{Color.parseColor("#FCED78"), Color.parseColor("#FCBE02")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        proTitleText.getPaint().setShader(gradient);
    }

    /**
     * The shown event is logged before the dialog opens; each button then logs "Yes" or "No" as
     * the result.
     */
    public final void showCancelSubscriptionDialog() {
        trackCancelSubscriptionPopShow();
        ConfirmDialog dialog = new ConfirmDialog.Builder(this).build();
        dialog.getViews().cancelButton.setOnClickListener(v -> onCancelSubsNoClick(dialog, v));
        dialog.getViews().confirmButton.setOnClickListener(v -> onCancelSubsYesClick(dialog, v));
        dialog.show();
    }

    private void onCancelSubsNoClick(ConfirmDialog dialog, View v) {
        trackCancelSubscriptionResult("No");
        dialog.dismiss();
    }

    /**
     * Opens the Play subscription page before logging and dismissing. Cancelling is done there,
     * not in this app.
     */
    private void onCancelSubsYesClick(ConfirmDialog dialog, View v) {
        openSubscriptionManagement();
        trackCancelSubscriptionResult("Yes");
        dialog.dismiss();
    }

    /**
     * true means the refresh found a purchase to restore; false shows the "cannot find Pro"
     * failure toast.
     */
    public final void showRestoreResult(boolean result) {
        if (result) {
            ToastUtils.showAppToastWithType(this, R.string.str_restore_success, ToastUtils.ToastType.SUCCESS);
        } else {
            ToastUtils.showAppToastWithType(this, R.string.str_restore_cannot_find_pro, ToastUtils.ToastType.FAILED);
        }
    }

    @Override
    public void trackScreenshot() {
        // The double-brace map is an anonymous HashMap subclass whose initializer adds the page
        // name.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
                this,
                "screenshot_take_1_5_1",
                new HashMap<String, String>() {{
                    put("page_name", "settings");
                }}
        );
    }

    /**
     * Sticky and on the main thread, so the badge view can be changed here directly and the latest
     * state arrives as soon as the activity registers. A null badge, when feedback is off, ignores
     * the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFeedbackHasNewState(FeedbackHasNewEvent event) {
        if (feedbackNewView != null) {
            if (event.getHasNewState()) {
                feedbackNewView.setVisibility(View.VISIBLE);
            } else {
                feedbackNewView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches the clicked view against each field in turn; a view matching none of them is
     * ignored.
     */
    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.equals(cacheLayout)) {
                showClearCacheDialog();
            } else if (v.equals(aboutUsLayout)) {
                openAboutUs();
            } else if (v.equals(rateUsLayout)) {
                openRateUs();
            } else if (v.equals(recommendFriendLayout)) {
                shareApp();
            } else if (v.equals(feedbackLayout)) {
                openFeedback();
            } else if (v.equals(whatsappButton)) {
                openWhatsapp();
            } else if (v.equals(facebookButton)) {
                openFacebook();
            } else if (v.equals(telegramButton)) {
                openTelegram();
            } else if (v.equals(instagramButton)) {
                openInstagram();
            } else if (v.equals(userAgreementLayout)) {
                openHybridPage(SettingActivity.this, URLConfig.getRemoteConfig().getAgreement(AGREEMENT_URL));
            } else if (v.equals(privacyPolicyLayout)) {
                openHybridPage(SettingActivity.this, URLConfig.getRemoteConfig().getPrivacy(PRIVACY_URL));
            } else if (v.equals(rulesLayout)) {
                openHybridPage(SettingActivity.this, URLConfig.getRemoteConfig().getRules(RULES_URL));
            } else if (v.equals(communityLayout)) {
                startActivity(new Intent(SettingActivity.this, SettingLanguageActivity.class));
            } else if (v.equals(mastProLayout)) {
                restorePurchase();
            } else if (v.equals(othersTitleLayout)) {
                // isShown decides the toggle: a visible creator row is hidden and the arrow points
                // right, otherwise it is shown with the down arrow.
                if(becomeCreatorLayout.isShown()){
                    arrowImage.setImageResource(R.drawable.mast_arrow_right_more);
                    becomeCreatorLayout.setVisibility(View.GONE);
                }else{
                    arrowImage.setImageResource(R.drawable.lorlavia_photo_arrow_down_flod);
                    becomeCreatorLayout.setVisibility(View.VISIBLE);
                }
            } else if (v.equals(becomeCreatorLayout)) {
                openHybridPage(SettingActivity.this, URLConfig.getRemoteConfig().getBecomeCreator(BECOME_CREATOR_URL));
            } else if (v.equals(cancelSubsLayout)) {
                trackCancelSubscriptionClick();
                // The tap is logged before the Pro check, so non-Pro users and a missing pay
                // service are counted too, and those users get only a toast.
                if (paymentService != null && paymentService.isPro()) {
                    showCancelSubscriptionDialog();
                } else {
                    ToastUtils.showToast(SettingActivity.this, "You are not a PRO now");
                }
            }
        }
    }
}
