/*
 * Reduces a chip name to the model code inside it. parseChipModel chooses a parser list by whether
 * the name contains QUALCOMM TECHNOLOGIES. Those names try MSM, SDM, then SM, and all others try
 * KIRIN, HI, EXYNOS, then MT. Each parser looks case-insensitively for its prefix directly
 * followed by digits. It returns the name from the start of that match to its end, or null when
 * nothing matches.
 */
package com.dordeno.engine.event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringNormalizer {
    /**
     * The first parser that matches decides the result, and with no match the input comes back
     * unchanged. The vendor check is case-sensitive. Order matters: for QUALCOMM TECHNOLOGIES
     * MSM8998, parseMsmModel returns MSM8998, whereas parseSmModel alone would return SM8998. A
     * null chipName throws NullPointerException.
     */
    public static String parseChipModel(String chipName) {
        String result;
        if (chipName.contains("QUALCOMM TECHNOLOGIES")) {
            result = parseMsmModel(chipName);
            if (result == null) {
                result = parseSdmModel(chipName);
            }

            if (result == null) {
                result = parseSmModel(chipName);
            }

            if (result != null) {
                return result;
            }
        } else {
            result = parseKirinModel(chipName);
            if (result == null) {
                result = parseHisiModel(chipName);
            }

            if (result == null) {
                result = parseExynosModel(chipName);
            }

            if (result == null) {
                result = parseMediaTekModel(chipName);
            }

            if (result != null) {
                return result;
            }
        }

        return chipName;
    }

    public static String parseHisiModel(String modelName) {
        // The result keeps its original case and any text after the digits, so Hi3660 board gives
        // Hi3660 board.
        Matcher matcher = Pattern.compile("(?i)HI([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Example: x MSM8953 returns MSM8953.
     */
    public static String parseMsmModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)MSM([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The match can start mid-word, so xMT6765V/CB yields MT6765V/CB.
     */
    public static String parseMediaTekModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)MT([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * SDM845 is matched whole here.
     */
    public static String parseSdmModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)SDM([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * This pattern also matches the SM inside MSM, so parseMsmModel has to run first.
     */
    public static String parseSmModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)SM([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Example: chip Exynos9810 returns Exynos9810.
     */
    public static String parseExynosModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)EXYNOS([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());
            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Digits must follow KIRIN directly, so Kirin 980 gives null here. No other parser matches it
     * either, so parseChipModel returns it unchanged.
     */
    public static String parseKirinModel(String modelName) {
        Matcher matcher = Pattern.compile("(?i)KIRIN([0-9]+)").matcher(modelName);
        if (matcher.find()) {
            String result = modelName.substring(matcher.start());

            try {
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
