package com.dordeno.vivashow.lib.ad;

/**
 * Process-wide static primary and fallback ad unit ids. Each is null until assigned.
 */
public class AdTemplateHolder {
    public static String adUnitId;
    public static String fallbackAdUnitId;
    /**
     * The template being made and its trace id, sent with the ad revenue events of the template
     * pages.
     */
    public static String templateId = "";
    public static String traceId = "";
}
