/*
 * Reads and writes one boolean preference under IGNORE_SKIP_KEY through PrefUtils; it reads as
 * false until setIgnoreSkip has stored a value.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.PrefUtils;

public class MusicDownloadHelper {

    public static final String IGNORE_SKIP_KEY = "MOUDLE_TOOL_MUSIC_IGNOR_SKIP";

    // 忽略跳过
    public static boolean isIgnoreSkip(Context context) {
        return PrefUtils.getBoolean(context, IGNORE_SKIP_KEY, false);
    }

    public static void setIgnoreSkip(Context context,boolean flag) {
         PrefUtils.putBoolean(context, IGNORE_SKIP_KEY, flag);
    }
}
