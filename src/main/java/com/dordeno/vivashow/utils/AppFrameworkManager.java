/*
 * Gives static access to the tools and update services through ModuleServiceMgr, which is asked
 * afresh on every call. It also builds the community language and locale key from stored
 * preferences and the SIM country code.
 */
package com.dordeno.vivashow.utils;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.garvotia.module.service.update.IUpdateService;

import java.util.NavigableMap;
import java.util.TreeMap;

public class AppFrameworkManager {

    public static IToolsFrameworkService getToolsService() {
        return ModuleServiceMgr.getService(IToolsFrameworkService.class);
    }

    public static IUpdateService getUpdateService() {
        return ModuleServiceMgr.getService(IUpdateService.class);
    }

    /**
     * Thresholds are powers of 1000 from 10^3 to 10^18, each mapped to a suffix; TreeMap keeps
     * them sorted, so floorEntry on a count returns the largest threshold not above it, e.g.
     * 2_500_000 → 1_000_000 → "M+".
     */
    public static final NavigableMap<Long, String> unitSuffixes;

    static {
        unitSuffixes = new TreeMap<>();
        unitSuffixes.put(1_000L, "k+");
        unitSuffixes.put(1_000_000L, "M+");
        unitSuffixes.put(1_000_000_000L, "G+");
        unitSuffixes.put(1_000_000_000_000L, "T+");
        unitSuffixes.put(1_000_000_000_000_000L, "P+");
        unitSuffixes.put(1_000_000_000_000_000_000L, "E+");
    }

    public static String getCommunityLanguage() {
        String language = PrefUtils.getString(ContextHolder.getContext(), "system_select_community", "en");
        // The "en" default applies only when the key is absent; a stored empty string falls
        // through to system_language, which in turn defaults to "en".
        return TextUtils.isEmpty(language) ? PrefUtils.getString(ContextHolder.getContext(), "system_language", "en") : language;
    }

    public static String getCommunityLocaleKey() {
        // Joins language and country with an underscore, e.g. "en" and "US" → "en_US".
        String language = getCommunityLanguage() + "_" + SimCardUtil.getCountryCode(ContextHolder.getContext());
        return language;
    }
}
