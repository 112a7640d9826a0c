/*
 * Resolves a country code in order: a debug preference override, then the SIM's ISO country in
 * upper case, then a stored "system_country" preference. isExcludedCountry checks the resolved
 * code against a fixed set. getSimCountryCode stores its result in the public static countryCode
 * field, so every call overwrites the value that other code reads there.
 */
package com.dordeno.vivashow.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.mobile.log.AppLogger;

import java.util.Arrays;
import java.util.HashSet;

public class SimCardUtil {
    /**
     * Checked by isExcludedCountry against the code that getCountryCode resolves.
     */
    public static final HashSet<String> excludedCountryCodes = new HashSet<String>() {{
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
        add("");
    }};

    public static final HashSet<String> otherCountryCodes = new HashSet<>(
            Arrays.asList("", "", "")
    );

    /**
     * Written by each getSimCountryCode call; it holds the last resolved SIM code, or the debug
     * override when one is set.
     */
    public static String countryCode;

    public static String getSimCountryCode(Context mContext) {
        // A non-empty debug preference wins and is returned at once, without reading the SIM.
        countryCode = PrefUtils.getString(ContextHolder.getContext(), "sp_key_system_country_sim_debug", "");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        if (mContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (telephonyManager.getSimCountryIso() != null) {
                    // Upper-casing lets the ISO code match upper-case entries in the country sets;
                    // a null context or service leaves the value read from the preference.
                    countryCode = telephonyManager.getSimCountryIso().toUpperCase();
                }
            }
        }
        if (countryCode == null) {
            countryCode = "";
        } else if (countryCode.contains("")) {
            countryCode = countryCode.replace("", "");
        }
        AppLogger.debug("SimUtil", "simCountryCode=" + countryCode);
        return countryCode;
    }


    public static String getCountryCode(Context mContext) {
        /**
         * if sim card exist, will use sim card country
         * otherwise so be it
         */
        String country = getSimCountryCode(mContext);
        if (country.isEmpty()) {
            // The stored system country is used only when the SIM path resolves to nothing.
            country = PrefUtils.getString(ContextHolder.getContext(), "system_country", "");
        }
        return (country.isEmpty()) ? "" : country;
    }

    /**
     * Uses the same fallback chain as getCountryCode, so a stored system country counts even
     * without a SIM.
     */
    public static boolean isCountryCodeEmpty(Context mContext) {
        String countryCode = getCountryCode(mContext);
        return "".equals(countryCode);
    }


    public static boolean isExcludedCountry(Context mContext) {
        String country = getCountryCode(mContext);
        return excludedCountryCodes.contains(country);
    }

}
