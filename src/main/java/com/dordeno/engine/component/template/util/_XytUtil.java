/*
 * Small helpers for template handling: the app's version code, recognising xyt files stored as
 * assets, and converting template ids between hex strings and longs. Output of ttidLongToHex such
 * as "0x00000000000000FF" parses back to the same long through ttidHexStrToLong.
 */
package com.dordeno.engine.component.template.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class _XytUtil {
    private static final int CHINESE_SIMPLE = 4; // 0x0004
    private static final int ENGLISH = 1033; // 0x0409
    private static final int ARAB = 1025; // 0x0401

    /**
     * Works like _XytFileUtil.getParentPath with File.separator as the separator.
     */
    public static String getTemplateParentPath(String xytFilePath) {
        if (TextUtils.isEmpty(xytFilePath)) {
            return "";
        }
        int last = xytFilePath.lastIndexOf(File.separator);
        if (last == -1) {
            return "";
        }
        return xytFilePath.substring(0, last);
    }

    public static long getVersionCode(Context context) {
        long code;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0);
            // versionCode is widened to long; any failure, such as a missing package, yields -1.
            code = packInfo.versionCode;
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    /**
     * 是否是asset模板
     */
    public static boolean isAssetTemplate(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Both the asset scheme prefix and the .xyt suffix must match, case-sensitively.
        return path.startsWith("assets_android://") && path.endsWith(".xyt");
    }

    // ttidHex: 0x0102030405060708
    public static long ttidHexStrToLong(String ttidHex) {
        // Returns -1 for empty input or text that isn't valid hex. Long.parseLong is signed, so
        // 16-digit values starting with 8 through F overflow and also give -1, e.g.
        // "0xFFFF000000000000".
        if (TextUtils.isEmpty(ttidHex)) {
            return -1;
        }

        final String prefix = "0x";
        if (ttidHex.startsWith(prefix)) {
            ttidHex = ttidHex.substring(prefix.length());
        }

        long result = -1;
        try {
            result = Long.parseLong(ttidHex, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param ttid = 0x0102030405060708;
     * @return "0x0102030405060708";
     */
    public static String ttidLongToHex(long ttid) {
        // Non-positive ids give null; others are upper-cased and left-padded to 16 hex digits,
        // e.g. 255 becomes "0x00000000000000FF".
        if (ttid <= 0) {
            return null;
        }
        int prefix = 16;
        StringBuilder hexString = new StringBuilder(Long.toHexString(ttid).toUpperCase(Locale.US));
        int length = hexString.length();
        for (int i = 0; i < prefix - length; ++i) {
            hexString.insert(0, "0");
        }
        hexString.insert(0, "0x");
        return hexString.toString();
    }
}
