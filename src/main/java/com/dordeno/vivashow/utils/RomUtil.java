/*
 * Guesses the device's system flavor from Build fields. Each check upper-cases Build.MANUFACTURER
 * and looks for one of the fixed names from the constants inside it. The *_VERSION_PROP constants
 * hold system property key strings kept alongside the names.
 */
package com.dordeno.vivashow.utils;

import android.os.Build;

public class RomUtil {

    public static final String ROM_TAG            = "Rom";

    public static final String MIUI_NAME          = "MIUI";
    public static final String EMUI_NAME          = "EMUI";
    public static final String FLYME_NAME         = "FLYME";
    public static final String OPPO_NAME          = "OPPO";
    public static final String SMARTISAN_NAME     = "SMARTISAN";
    public static final String VIVO_NAME          = "VIVO";

    public static final String QIKU_NAME          = "QIKU";

    public static final String MIUI_VERSION_PROP  = "ro.miui.ui.version.name";
    public static final String EMUI_VERSION_PROP  = "ro.build.version.emui";
    public static final String OPPO_VERSION_PROP  = "ro.build.version.opporom";
    public static final String SMARTISAN_VERSION_PROP  = "ro.smartisan.version";
    public static final String VIVO_VERSION_PROP  = "ro.vivo.os.version";

    public static boolean isQiku() {
        String manufacturer = Build.MANUFACTURER;
        // Upper-casing makes the match case-insensitive, and contains accepts extra words, so "abc
        // qiku" → "ABC QIKU" matches. A manufacturer string containing "360" matches too.
        return manufacturer.toUpperCase().contains(QIKU_NAME) || manufacturer.toUpperCase().contains("360");
    }

    public static boolean isEmui() {
        String manufacturer = Build.MANUFACTURER;
        // Only the manufacturer text is compared here; no system property is read.
        return manufacturer.toUpperCase().contains(EMUI_NAME);
    }

    public static boolean isFlyme() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase().contains(FLYME_NAME);
    }

    public static boolean isMiui() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase().contains(MIUI_NAME);
    }

    public static boolean isOppo() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase().contains(OPPO_NAME);
    }

    public static boolean isSmartisan() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase().contains(SMARTISAN_NAME);
    }

    public static boolean isVivo() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase().contains(VIVO_NAME);
    }

    public static boolean isVivo1601() {
        String model = Build.MODEL;
        // Both conditions must hold: isVivo is true, and the model equals "vivo 1601" ignoring
        // case. So "VIVO 1601" passes, but "vivo 1601s" does not.
        return isVivo() && "vivo 1601".equalsIgnoreCase(model);
    }
}
