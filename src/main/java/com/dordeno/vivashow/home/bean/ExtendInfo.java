/*
 * Public fields are filled as they stand; the getters add the defaults.
 */
package com.dordeno.vivashow.home.bean;

/**
 * The extendInfo JSON of a home popup item: the user group it targets ("0" all, "1" new users,
 * "2" existing users) and how many times it may show.
 */
public class ExtendInfo {
    public String userType;
    public int displayCount;

    public String getUserType() {
        // A null userType reads as "0", all users.
        return userType == null ? "0" : userType;
    }

    public int getDisplayCount() {
        return displayCount;
    }
}
