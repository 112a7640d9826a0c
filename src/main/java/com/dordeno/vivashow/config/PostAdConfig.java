/*
 * Holds two independent switches, one for community placements and one for template placements,
 * plus a count limit for each, all mapped by Gson. Both switches default to close, and unlike the
 * single-switch ad configs neither check reads the debug preference.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class PostAdConfig {

    @SerializedName("communitySwitch")
    private String communitySwitch = "close";

    @SerializedName("templateSwitch")
    private String templateSwitch = "close";

    /**
     * Both limits default to 5 and are returned without any range check.
     */
    @SerializedName("maxCommunityCount")
    private int maxCommunityCount = 5;

    @SerializedName("maxTemplateCount")
    private int maxTemplateCount = 5;

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;


    public static PostAdConfig create() {
        return new PostAdConfig();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxCommunityCount() {
        return maxCommunityCount;
    }

    public int getMaxTemplateCount() {
        return maxTemplateCount;
    }

    /**
     * if admin ad not enabled
     * if new user protection period
     */
    public boolean isCommunityEnabled() {

        // Case-insensitive; null or any text other than open keeps community ads off.
        if (!"open".equalsIgnoreCase(communitySwitch)) {
            return false;
        }


        if (isNewUserProtected()) {
            return false;
        }
        return true;
    }

    public boolean isTemplateEnabled() {

        // Checked separately from the community switch, so either placement can be on while the
        // other is off.
        if (!"open".equalsIgnoreCase(templateSwitch)) {
            return false;
        }


        if (isNewUserProtected()) {
            return false;
        }
        return true;
    }

    // New user protection is currently not enforced.
    public final boolean isNewUserProtected() {
        return false;
    }

}
