/*
 * Resolves a country code. getSimCountryCode first uses a debug value stored in preferences and
 * otherwise the SIM's ISO country from TelephonyManager. getCountryCode falls back to a stored
 * system country and finally to "IN". Every call rewrites the shared static simCountryCode, so
 * that field holds the latest result.
 */
package com.selterel.garvotia.retrofit.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.mobile.log.AppLogger;

/**
 * 获取SIM卡当前国家
 */
public class SimCountryUtils {

    public static final String SYSTEM_COUNTRY_KEY = "system_country";
    public static final String SIM_DEBUG_KEY = "sp_key_system_country_sim_debug";
    public static String simCountryCode;

    public static String getSimCountryCode(Context context) {
        // The preference is read through ContextHolder's context rather than the argument, so a
        // non-empty debug value wins even when context is null.
        simCountryCode = PrefUtils.getString(ContextHolder.getContext(), SIM_DEBUG_KEY, "");
        if (!TextUtils.isEmpty(simCountryCode)) {
            return simCountryCode;
        }
        if (context != null) {
            TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (teleMgr != null && teleMgr.getSimCountryIso() != null) {
                // toUpperCase follows the default locale; under a Turkish locale "in" becomes "İN"
                // with a dotted capital I (U+0130), which the replacement below turns back into
                // "IN".
                simCountryCode = teleMgr.getSimCountryIso().toUpperCase();
            }
        }
        // Guarantees a non-null result: a missing SIM value or a null preference becomes "".
        if (simCountryCode == null) {
            simCountryCode = "";
        } else if (simCountryCode.contains("\u0130")) {
            simCountryCode = simCountryCode.replace("\u0130", "I");
        }
        AppLogger.debug("SimUtil", "simCountryCode=" + simCountryCode);
        return simCountryCode;

    }

    public static String getCountryCode(Context context){
        String countryCode = getSimCountryCode(context);
        if (countryCode.isEmpty()){
            // getSimCountryCode never returns null, so isEmpty is safe here; the second check
            // catches an empty stored value, so no SIM plus a saved "" still gives "IN".
            countryCode = PrefUtils.getString(ContextHolder.getContext(), SYSTEM_COUNTRY_KEY, "IN");
        }
        if (countryCode.isEmpty()){
            countryCode = "IN";
        }
        return countryCode;
    }

}
