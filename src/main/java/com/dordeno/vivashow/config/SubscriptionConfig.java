/*
 * Holds subscription and ad switches read from remote config. getRemoteValue picks a debug or
 * release key from the build flags, asks RemoteConfigManager for an object of this class, and
 * falls back to defaultValue when the lookup returns null. Each switch is a string that counts as
 * on only when it equals "open" ignoring case, so any other value, null included, reads as off.
 * The product id getters guard against null lists, and the in-app getter also against empty ones,
 * so callers always get a non-null list.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 *  订阅版本相关配置
 */
public class SubscriptionConfig implements Serializable{
    //模板 pro 入口 icon 开关
    private String proIconSwitch = "close";
    //点击模板页小图标的行为
    public static final String ACTION_DIALOG = "dialog";
    public static final String ACTION_SUBS = "subs";
    /**
     * Returned as is by getTemplateProIconAction; a remote value other than the two constants is
     * passed through unchanged.
     */
    private String tempIconAction = ACTION_DIALOG;
    //去除水印的行为
    private String waterMarkAction = ACTION_DIALOG;
    //模板订阅支持开关
    private String templateSwitch = "close";
    //水印订阅支持开关
    private String watermarkSwitch = "close";
    //广告相关
    private String adSwitch = "close";
    private String newAdUserSwitch = "close";
    //广告次数，广告关闭时不生效
    private int adCount = 2;
    //去广告弹框开关
    private String removeAdsDialog = "close";

    private String detainDialog = "close";

    //主页点击跳转到subscription 页面的次数
    private int homeJumpCount = 3;
    //新用户主页未跳转到subscription 页面的次数
    private int newUserHomeNotJumpCount = 3;

    //订阅产品id
    private List<String> subItems = new ArrayList<>();
    //永久购产品id
    private List<String> inAppItems = new ArrayList<>();

    /**
     * Built only when the remote lookup yields null; fields it does not set, such as the icon and
     * dialog switches and both actions, keep their initializers. The lists come from
     * Arrays.asList, so they are fixed size and add or remove on them throws
     * UnsupportedOperationException.
     */
    private static SubscriptionConfig defaultValue(){
        SubscriptionConfig value = new SubscriptionConfig();
        value.templateSwitch = "close";
        value.watermarkSwitch = "close";
        value.adSwitch = "close";
        value.adCount = 2;
        value.homeJumpCount = 3;
        value.newUserHomeNotJumpCount = 3;
        value.subItems = Arrays.asList("subscribe_monthly_rs_99", "subscribe_weekly_rs_29", "subscribe_yearly_rs_999");
        value.inAppItems = Arrays.asList("subscribe_permanent");
        return value;
    }

    public static SubscriptionConfig getRemoteValue(){
        String key;
        // Test and debug builds read a key of their own, so they can be configured apart from
        // release builds.
        if (AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) {
            key = "debug_subscription_v_115";
        } else {
            key = "RELEASE_SUBSCRIPTION_V_115";
        }
        SubscriptionConfig value = RemoteConfigManager.getInstance().getObject(key, SubscriptionConfig.class);
        if (value == null) {
            value = defaultValue();
        }
        return value;
    }

    public String getTemplateProIconAction() {
        return tempIconAction;
    }

    public String getWaterMarkAction() {
        return waterMarkAction;
    }

    public boolean isAdOpen() {
        return "open".equalsIgnoreCase(adSwitch);
    }

    public boolean isRemoveAdsDialogOpen(){
        return "open".equalsIgnoreCase(removeAdsDialog);
    }

    public boolean isDetainDialogOpen() {
        return "open".equalsIgnoreCase(detainDialog);
    }

    public boolean isTemplateOpen() {
        return "open".equalsIgnoreCase(templateSwitch);
    }

    public boolean isWatermarkOpen() {
        return "open".equalsIgnoreCase(watermarkSwitch);
    }

    //有广告则展示，无广告关闭
    public int getAdCount() {
        // With ads closed, Integer.MAX_VALUE is returned instead of adCount; e.g. adSwitch "open"
        // with adCount 2 gives 2, and adSwitch "close" gives 2147483647 whatever adCount holds.
        return isAdOpen() ? adCount : Integer.MAX_VALUE;
    }

    public boolean isProIconOpen() {
        return "open".equalsIgnoreCase(proIconSwitch);
    }

    public boolean isNewAdUserOpen() {
        return "open".equalsIgnoreCase(newAdUserSwitch);
    }

    public List<String> getSubItems() {
        // A payload that sets subItems to null yields an empty immutable list rather than null.
        return subItems == null ? Collections.<String>emptyList() : subItems;
    }

    public List<String> getInAppItems() {
        // Both a null and an empty list fall back to a new one-element list, so callers never see
        // an empty permanent-purchase list.
        if (inAppItems != null && inAppItems.size() > 0) {
            return inAppItems;
        }
        return Arrays.asList("subscribe_permanent");
    }

    public int getNewUserHomeNotJumpCount() {
        return newUserHomeNotJumpCount;
    }
}
