/*
 * Uses Locale.US, so format("%.2f", 1.5) gives 1.50 with a dot on every device.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.component;

import java.util.Locale;

/**
 * Formats numbers of reports the same way on every device locale.
 */
public class StringFormatter {
    public static String format(String pattern, double value) {
        return String.format(Locale.US, pattern, value);
    }
}
