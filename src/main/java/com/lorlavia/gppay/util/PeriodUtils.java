/*
 * Turns a billing period string into a count of whole months by matching it against one pattern
 * and adding years times twelve to months; weeks and days are matched but never counted.
 */
package com.lorlavia.gppay.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Billing periods as Play writes them (ISO 8601: P1W, P1M, P3M, P6M, P1Y).
 */
public final class PeriodUtils {

    /**
     * Each part is optional but must come in the order years, months, weeks, days, so P1Y6M
     * matches but P6M1Y does not, and a bare P also matches.
     */
    private static final Pattern PERIOD = Pattern.compile("^P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?$");

    private PeriodUtils() {
    }

    /**
     * Whole months in the period: P1Y gives 12, P3M gives 3. Weeks and days make no whole month,
     * so P1W gives 0; text that is no period gives -1.
     */
    public static int getPeriodCount(String period) {
        if (TextUtils.isEmpty(period)) {
            return -1;
        }
        Matcher m = PERIOD.matcher(period);
        if (!m.matches()) {
            return -1;
        }
        int years = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int months = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        // P1Y6M gives 1 * 12 + 6 = 18; a bare P gives 0.
        return years * 12 + months;
    }
}
