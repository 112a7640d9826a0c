/*
 * Gson-mapped ad settings. The field initializers act as defaults when a key is absent, and the
 * getters pass values through unchanged except the stay time.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Interstitial shown when leaving a page (editor, creator, gallery, search, pay): switch, new-user
 * protection in hours, daily cap, the daily page entry it starts from and the minimum stay.
 */
public class PageBackAdConfig extends BaseAdConfig implements Serializable {

    /**
     * Defaults to "close", so a config without adSwitch keeps the ad off.
     */
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;

    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 3;

    @SerializedName("startFromN")
    private int startFromN = 0;

    /** Seconds the user must stay on the page before the ad may show; 0 or less disables it. */
    @SerializedName("pageStayTimeForAd")
    private int pageStayTimeForAd = 0;

    public PageBackAdConfig() {
    }

    /**
     * Leaves maxAdDisplayed, startFromN and pageStayTimeForAd at 3, 0 and 0.
     */
    public PageBackAdConfig(String adSwitch, int hourNewUserProtection) {
        this.adSwitch = adSwitch;
        this.hourNewUserProtection = hourNewUserProtection;
    }

    /**
     * Returns false for a pro user whatever the switch says.
     */
    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getStartFromN() {
        return startFromN;
    }

    /**
     * Widens to long before multiplying, so for example 30 gives 30000 ms.
     */
    public long getPageStayTimeForAdMillis() {
        return pageStayTimeForAd * 1000L;
    }
}
