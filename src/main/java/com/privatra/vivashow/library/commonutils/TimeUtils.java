/*
 * Converts between millisecond counts and colon-separated clock strings, and parses date-times
 * written as year:month:day followed by a time.
 */
package com.privatra.vivashow.library.commonutils;

import com.privatra.jallarix.common.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String TAG = "d0";

    /**
     * "02:40:02","1:02:32"时间转换成毫秒
     */
    public static int parseDuration(String duration) {
        int millis = 0;
        String[] parts = duration.split(":");
        // Three parts are read as h:m:s, otherwise the last two as m:s: "1:02:32" gives 3,600,000
        // + 120,000 + 32,000 = 3,752,000, and "02:40" gives 160,000. Input with no colon throws
        // ArrayIndexOutOfBoundsException, and four or more parts use only the last two.
        if (parts.length == 3) {
            int hour = Integer.valueOf(parts[parts.length - 3]);
            millis += hour * 60 * 60 * 1000;
        }
        int min = Integer.valueOf(parts[parts.length - 2]);
        millis += min * 60 * 1000;
        int sec = Integer.valueOf(parts[parts.length - 1]);
        millis += sec * 1000;

        return millis;
    }

    /**
     * 毫秒转换成 hh:mm:ss 或 m:ss
     */
    public static String formatDuration(int millis) {
        int durationMills = millis;
        String result = "";
        if (durationMills < 0) durationMills = 0;
        int durationSec = durationMills / 1000;
        try {
            if (durationSec >= 3600) {
                result = String.format(Locale.US, "%02d:%02d:%02d", durationSec / 3600, (durationSec % 3600) / 60, durationSec % 60);
            } else {
                // Minutes are space-padded and trim removes the pad: 65,000 ms formats as " 1:05"
                // and returns "1:05"; leftover milliseconds are truncated.
                result = String.format(Locale.US, "%2d:%02d", (durationSec % 3600) / 60, durationSec % 60);
            }
        } catch (Exception ex) {
            AppLog.logError(TAG, "ex:" + ex.getMessage());
            result = "";
        }
        return result.trim();
    }

    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
