/*
 * Formats template ids as fixed-width upper-case hex strings.
 */
package com.dordeno.engine.util;

import java.util.Locale;

public class HexUtil {

    /**
     * templateId是0x + 16位hex字符串，不足16位前面补0；id不大于0时返回null
     *
     */
    public static String formatHexId(long id) {
        if (id <= 0) {
            return null;
        }

        // For example, 255 gives "FF", which is padded with 14 zeros to "0x00000000000000FF".
        // Locale.US makes the upper-casing the same in every locale.
        StringBuilder formatId = new StringBuilder(Long.toHexString(id).toUpperCase(Locale.US));
        final int len = formatId.length();
        final int count = 16 - len;

        for (int i = 0; i < count; ++i) {
            formatId.insert(0, "0");
        }

        formatId.insert(0, "0x");
        return formatId.toString();
    }
}
