package com.dordeno.vivashow.lib.ad;

/**
 * Process-wide static primary and fallback ad unit ids. Each is null until assigned.
 */
public class AdTemplateHolder {
    public static String adUnitId;
    public static String fallbackAdUnitId;
}
