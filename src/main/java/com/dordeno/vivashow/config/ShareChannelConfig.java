/*
 * Describes share channels: constant keys naming each channel, remote switches for which share
 * buttons show, two ordered channel lists and an icon URL per channel. getRemoteValue reads a
 * debug or release key and falls back to an instance holding the field initial values. Switch
 * getters compare with "OPEN", ignoring case. getYoutubeIcon, getTelegramIcon, getMessengerIcon,
 * getSharechatIcon and getSnapchatIcon turn null into an empty string, while the other icon
 * getters return null as is.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareChannelConfig implements Serializable {


    //渠道相关key
    public static final String FACEBOOK = "facebook";
    public static final String INSTAGRAM = "instagram";
    public static final String ROPOSO = "roposo";
    public static final String HELO = "helo";
    public static final String SHARECHAT = "sharechat";
    public static final String WHATSAPP = "whatsapp";
    public static final String TIKTOK = "tiktok";
    public static final String INSTAGRAM_FEED = "insFeed";
    public static final String FACEBOOK_REELS = "facebook_reels";
    public static final String MESSENGER = "messenger";
    public static final String SNAPCHAT = "snapchat";
    public static final String TELEGRAM = "telegram";


    public static final String SNACKVIDEO = "snackVideo";
    public static final String MORE = "more";
    public static final String OTHERS = "others";

    public static final String YOUTUBE = "youtube";
    public static final String MOJ = "moj";
    public static final String JOSH = "josh";


    //以下服务器下发的具体渠道可用性数据

    private String tempShareTiktok; //是否显示tiktok分享按钮
    private String tempShareTiktokPop; //是否显示tiktok分享按钮的弹窗
    /**
     * With no initializer, this stays null unless sent, and a null switch reads as closed. The
     * next two default to "OPEN".
     */
    private String tempShareHelo;
    private String tempShareWhatsApp = "OPEN";
    private String tempShareFB = "OPEN";

    private String localTempShareTiktok;
    private String localTempShareHelo;
    private String localTempShareWhatsApp = "OPEN";
    private String localTempShareFB = "OPEN";


    private String videoShareWhatsApp = "OPEN";

    //为了显示新的列表  排序
    private String showTipItem = "whatsapp";
    /**
     * Both lists start as the same four channel keys. They are fixed-size lists from
     * Arrays.asList, so add or remove on a default instance throws UnsupportedOperationException.
     */
    private List<String> localOrders = Arrays.asList("insFeed","whatsapp","facebook_reels","facebook");
    private List<String> orders = Arrays.asList("insFeed","whatsapp","facebook_reels","facebook");

    //每个渠道的icon
    private String tikTokIcon;
    private String whatsAppIcon;
    private String sharechatIcon;
    private String insIcon;
    private String facebookIcon;
    private String facebookReelsIcon;
    private String messengerIcon;
    private String heloIcon;
    private String snapchatIcon;
    private String youtubeIcon;
    private String telegramIcon;
    private String mojIcon;
    private String joshIcon;

    public static ShareChannelConfig defaultValue() {
        ShareChannelConfig config = new ShareChannelConfig();
        return config;
    }

    /**
     * Checks membership in a list rebuilt on each call. FACEBOOK_REELS, SNACKVIDEO, MORE and
     * OTHERS are not in it, so they return false. The match is case sensitive, so "Facebook" is
     * rejected. A null channel also gives false.
     */
    public static boolean isValidChannel(String channel) {
        return Arrays.asList(INSTAGRAM, ROPOSO, HELO, SHARECHAT, FACEBOOK, WHATSAPP, TIKTOK,INSTAGRAM_FEED,MESSENGER,
                SNAPCHAT,TELEGRAM,SHARECHAT,YOUTUBE,MOJ,JOSH)
                .contains(channel);
    }

    public String getMojIcon() {
        return mojIcon;
    }

    public String getJoshIcon() {
        return joshIcon;
    }

    public String getYoutubeIcon() {
        return youtubeIcon == null ? "" : youtubeIcon;
    }

    public String getTelegramIcon() {
        return telegramIcon == null ? "" : telegramIcon;
    }

    @NonNull
    public static ShareChannelConfig getRemoteValue() {
        String key = "RELEASE_SHARE_CHANNEL_V_1_1_1";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_share_channel_v_1_1_1";
        }
        ShareChannelConfig config = RemoteConfigManager.getInstance().getObject(key, ShareChannelConfig.class);
        if (config == null) {
            return defaultValue();
        }
        return config;
    }


    public String getWhatsAppIcon() {
        return whatsAppIcon;
    }

    public String getTikTokIcon() {
        return tikTokIcon;
    }

    public String getHeloIcon() {
        return heloIcon;
    }

    public String getInsIcon() {
        return insIcon;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public String getFacebookReelsIcon() {
        return facebookReelsIcon;
    }


    public boolean showTempShareTiktok() {
        return "OPEN".equalsIgnoreCase(tempShareTiktok);
    }


    public boolean showTempShareTiktokPop() {
        // The pop also needs the share switch itself to be OPEN. For example, tempShareTiktok
        // "close" with tempShareTiktokPop "OPEN" gives false.
        if (showTempShareTiktok()) {//tiktok 分享已经关了，就不能展示tiktok的pop了
            return "OPEN".equalsIgnoreCase(tempShareTiktokPop);
        }
        return false;
    }

    @NonNull
    public List<String> getLocalOrders() {
        // Returns an immutable empty list when the field is null, so callers must not add to the
        // result.
        return localOrders == null ? Collections.<String>emptyList() : localOrders;
    }

    public String getMessengerIcon() {
        return messengerIcon == null ? "" : messengerIcon;
    }

    @NonNull
    public List<String> getOrders() {
        return orders == null ? Collections.<String>emptyList() : orders;
    }

    public String getShowTipItem() {
        return showTipItem;
    }

    public String getSharechatIcon() {
        return sharechatIcon == null ? "" : sharechatIcon;
    }

    public String getSnapchatIcon() {
        return snapchatIcon == null ? "" : snapchatIcon;
    }
}
