/*
 * Names the short language codes the app uses: two-letter ISO 639-1 codes first, then three-letter
 * variants. Each variant is the matching two-letter code with a trailing e, a custom form rather
 * than the ISO code of that language.
 */
package com.dordeno.vivashow.consts;

public class LanguageCodes {
    public static final String english = "en";
    public static final String chinese = "zh";
    public static final String hindi = "hi";
    public static final String marathi = "mr";
    public static final String gujarati = "gu";
    public static final String bengali = "bn";
    public static final String tamil = "ta";
    public static final String malayalam = "ml";
    public static final String punjabi = "pa";
    public static final String kannada = "kn";
    public static final String telugu = "te";

    /**
     * Language code in English language
     */
    public static final String hindiEnglish = "hie";
    public static final String teluguEnglish = "tee";
    public static final String tamilEnglish = "tae";
    public static final String malayalamEnglish = "mle";
}
