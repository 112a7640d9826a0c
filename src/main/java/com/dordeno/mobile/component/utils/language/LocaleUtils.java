/*
 * Builds a locale tag from a Locale's toString form and trims it to its language and country
 * parts; a null locale falls back to the device default.
 */
package com.dordeno.mobile.component.utils.language;

import java.util.Locale;

public class LocaleUtils {
    /**
     * get current locale tag
     */
    public static String getCurrentLocale() {
        return getLanguageTag(null);
    }

    /**
     * get locale tag, keeping at most language and country
     */
    public static String getLanguageTag(Locale locale) {
        if (null == locale) {
            locale = Locale.getDefault();
        }
        String localeStr = locale.toString();
        // Any parts past the second are dropped, so "en_US_POSIX" gives "en_US" and "zh_CN_#Hans"
        // gives "zh_CN", while "fr_FR" or "fr" come back unchanged.
        String[] strings = localeStr.split("_");
        if (strings.length <= 2) {
            return localeStr;
        }
        String modifiedLanguageTag;
        modifiedLanguageTag = strings[0] + "_" + strings[1];
        return modifiedLanguageTag;
    }
}
