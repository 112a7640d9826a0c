/*
 * Holds share text, a link and an on/off switch, mapped by Gson with initializers as defaults, and
 * lets code overwrite each value through setters.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class ShareInfoConfig {
    @SerializedName("shareSwitch")
    private String shareSwitch = "open";

    @SerializedName("shareText")
    private String shareText ="Download Clipster app and make Cool status videos.";

    @SerializedName("shareUrl")
    private String shareUrl = "https://share.example/api/rest/report/app/penetrate?referrer=mediaSource%3Dshare%26campaign%3Dhome_share%26adset%3Dhome_share";

    /**
     * Gives an instance holding only the defaults: the switch open plus the built-in text and
     * link.
     */
    public static ShareInfoConfig create () {
        return new ShareInfoConfig();
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Case-sensitive, unlike the ad configs, so Open, OPEN and null all count as off.
     */
    public boolean isShareEnabled() {
        return "open".equals(shareSwitch);
    }

    /**
     * The setters take any value, including null, which the getters then return and isShareEnabled
     * treats as off.
     */
    public void setShareSwitch(String shareSwitch) {
        this.shareSwitch = shareSwitch;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
