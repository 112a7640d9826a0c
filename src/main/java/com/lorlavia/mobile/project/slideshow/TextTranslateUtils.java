/*
 * Tells template keys from plain texts by their percent-sign wrapping.
 */
package com.lorlavia.mobile.project.slideshow;

import android.text.TextUtils;

/**
 * Default texts of bubble templates that are keys to translate (written "%key%"), not texts to show.
 */
public class TextTranslateUtils {
    public static boolean needsTranslate(String text) {
        // Requires at least one character between the signs: "%a%" passes, "%%" does not.
        return !TextUtils.isEmpty(text) && text.length() > 2 && text.startsWith("%") && text.endsWith("%");
    }
}
