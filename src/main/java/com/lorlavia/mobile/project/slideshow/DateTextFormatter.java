/*
 * Formats dates for theme texts with a pattern and locale fixed at construction.
 */
package com.lorlavia.mobile.project.slideshow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a date with a theme's date pattern (e.g. "dd/MM"); an empty pattern gives the locale's
 * medium date.
 */
public class DateTextFormatter {
    public final String pattern;
    public final Locale locale;

    public DateTextFormatter(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
    }

    public String format(Date date) {
        if (pattern == null || pattern.isEmpty()) {
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(date);
        }
        // A new SimpleDateFormat is built on every call, so no formatter state is kept between
        // calls. A pattern that SimpleDateFormat rejects throws IllegalArgumentException here.
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
