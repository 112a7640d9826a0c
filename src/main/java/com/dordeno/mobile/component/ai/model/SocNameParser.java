/*
 * Reduces a SoC description to the part that starts at a recognized chip model token. parseSocName
 * picks a vendor family by whether the text contains a fixed uppercase vendor marker. It then
 * tries that family's extractors in order and falls back to the whole input when none match. Each
 * extractor matches its prefix followed by digits, ignoring case, and returns the input from the
 * match start to the end.
 */
package com.dordeno.mobile.component.ai.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocNameParser {

    /**
     * socInfo must be non-null, and the empty initial value is always overwritten. For example,
     * "QUALCOMM TECHNOLOGIES, INC SM8150" misses the MSM and SDM patterns, then matches SM8150, so
     * "SM8150" is returned.
     */
    public static String parseSocName(String socInfo) {

        String soc = "";

        // The vendor marker must appear exactly in uppercase; any other text goes to the
        // non-Qualcomm families.
        if(socInfo.contains("QUALCOMM TECHNOLOGIES")){
            soc = extractMsmSoc(socInfo);
            if (null == soc) {
                soc = extractSdmSoc(socInfo);
            }
            if (null == soc) {
                soc = extractSmSoc(socInfo);
            }
        } else {
            // The first family that matches wins. For example, "Hisilicon Kirin980" gives
            // "Kirin980", keeping the input's case.
            soc = extractKirinSoc(socInfo);
            if (null == soc) {
                soc = extractHiSoc(socInfo);
            }
            if (null == soc) {
                soc = extractExynosSoc(socInfo);
            }
            if (null == soc) {
                soc = extractMtSoc(socInfo);
            }
        }

        // Falls back to the full input string when no extractor matched.
        if (null == soc) {
            soc = socInfo;
        }
        return soc;
    }

    /**
     * Returns everything from the match start to the end of the input, not just the token, or null
     * when there is no match. For example, "hi3650 rev2" gives "hi3650 rev2".
     */
    public static String extractHiSoc(String socInfo) {
        String regex = "(?i)HI([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }

    /**
     * Tried first for Qualcomm text, so that the shorter SM pattern does not cut "MSM8998" down to
     * "SM8998".
     */
    public static String extractMsmSoc(String socInfo) {
        String regex = "(?i)MSM([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }


    /**
     * Tried last for non-Qualcomm text. For example, "MT6765V/CB" is returned whole.
     */
    public static String extractMtSoc(String socInfo) {
        String regex = "(?i)MT([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }

    /**
     * Tried second for Qualcomm text, after the MSM prefix.
     */
    public static String extractSdmSoc(String socInfo) {
        String regex = "(?i)SDM([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }

    /**
     * It also matches inside MSM tokens, which is why it runs last among the Qualcomm extractors.
     */
    public static String extractSmSoc(String socInfo) {
        String regex = "(?i)SM([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }

    /**
     * For example, "Samsung Exynos9810" gives "Exynos9810".
     */
    public static String extractExynosSoc(String socInfo) {
        String regex = "(?i)EXYNOS([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }

    /**
     * Tried first for non-Qualcomm text, ahead of the HI, Exynos and MT prefixes.
     */
    public static String extractKirinSoc(String socInfo) {
        String regex = "(?i)KIRIN([0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(socInfo);
        String soc = null;
        if (matcher.find()) {
            try {
                soc = socInfo.substring(matcher.start());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return soc;
    }
}
