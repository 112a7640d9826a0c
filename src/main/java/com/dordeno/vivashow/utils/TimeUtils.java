/*
 * Provides date and time helpers: calendar-day comparisons, relative "time ago" text, "HH:mm"
 * window checks that cross midnight, duration formatting and parsing, and pattern conversions.
 * Calendars use the default time zone and locale, except in getEnglishFormatter, which fixes
 * English so month names stay stable. getMinutesUntil and isNowBetweenTimes share the same step
 * that moves the start or end of a time window by one day.
 */
package com.dordeno.vivashow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.PackageInfoUtil;
import com.selterel.mobile.log.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String TAG = "DateUtils";

    /**
     * Holds, per thread, the last formatter made by getEnglishFormatter; SimpleDateFormat is not
     * thread-safe, so it must not be shared between threads.
     */
    public static ThreadLocal<SimpleDateFormat> formatterCache = new ThreadLocal();

    /**
     * Compares year and day of year in the default time zone, so any moment in today's local
     * calendar day counts.
     */
    public static boolean isToday(long millis) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar createDate = Calendar.getInstance();
        createDate.setTime(new Date(millis));
        return createDate.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && (createDate.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR) == 0);
    }

    public static boolean isNowBetween(Date start, Date end) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);

        // Both bounds are exclusive: a time exactly at start or end returns false.
        return nowCalendar.after(startCalendar) && nowCalendar.before(endCalendar);
    }

    /**
     * @param millis
     * @return String
     * @Description 根据时间戳获取对应的相对时间
     */
    public static String getRelativeTimeText(long millis) {
        Calendar createDate = Calendar.getInstance();
        createDate.setTimeInMillis(millis);

        int creteTimeHour = createDate.get(Calendar.HOUR_OF_DAY);
        int creteTimeMinute = createDate.get(Calendar.MINUTE);
        String createTimeDate = createDate.get(Calendar.DAY_OF_MONTH) + "";
        AppLogger.debug(TAG, millis + " createTimeDate:" + createTimeDate + "");
        String createTimeMonth = createDate.get(Calendar.MONTH) + "";

        Calendar NowDate = Calendar.getInstance();
        String NowTimeDate = NowDate.get(Calendar.DAY_OF_MONTH) + "";
        String nowTimeMonth = NowDate.get(Calendar.MONTH) + "";
        // The month and weekday values are used only in the debug log line.
        int nowTimeWeek = NowDate.get(Calendar.DAY_OF_WEEK) - 1;
        AppLogger.debug(TAG, " createTimeDate NowDate:" + NowTimeDate + " month:" + nowTimeMonth + nowTimeWeek + "");

        long videoPublishTime = millis;
        long curTimeMillis = NowDate.getTimeInMillis();
        long interval = curTimeMillis - videoPublishTime;

        // Checks run from the shortest interval up, so 20 hours ago on yesterday's date yields
        // "20" rather than the Yesterday text. A future timestamp gives a negative interval and
        // also returns "now".
        if (interval <= 60000L) {
            return "now";
        } else if (interval <= 3600000L) {
            // Returns a bare number: 125,000 ms gives "2" minutes, and 7,200,000 ms in the next
            // branch gives "2" hours.
            long relativeMinute = interval / 60000L;
            return relativeMinute + "";
        } else if (interval <= 86400000L) {
            long relativeHour = interval / 3600000L;
            return relativeHour + "";
        } else if (isYesterday(millis)) {
            return getEnglishFormatter("'Yesterday' 'at' HH:mm").format(createDate.getTime());
        } else {
            //2. 同一年内
            if (createDate.get(Calendar.YEAR) == NowDate.get(Calendar.YEAR)) {
                return getEnglishFormatter("MMM dd 'at' HH:mm").format(createDate.getTime());
            } else {
                return getEnglishFormatter("MMM dd, yyyy 'at' HH:mm").format(createDate.getTime());
            }
        }

    }


    /**
     * On a parse failure the input text is returned unchanged, not null.
     */
    public static String convertDateFormat(String inFormat, String outFormat, String inDate, Locale local) {
        SimpleDateFormat fmt = new SimpleDateFormat(inFormat, local);
        try {
            Date date = fmt.parse(inDate);
            fmt = new SimpleDateFormat(outFormat, local);
            return fmt.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inDate;
    }

    /**
     * Returns whole minutes from now until the next or current end time of an "HH:mm" window, and
     * 0 if either string fails to parse.
     */
    public static long getMinutesUntil(@org.jetbrains.annotations.NotNull String start, @org.jetbrains.annotations.NotNull String end) {
        long minutesUntil = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date startTime = format.parse(start);
            Date endTime = new SimpleDateFormat("HH:mm").parse(end);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTime);

            Calendar currentCalendar = Calendar.getInstance();
            // Only hour and minute are copied onto today's date; seconds and milliseconds keep the
            // values from getInstance.
            currentCalendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY));
            currentCalendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE));

            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
            targetCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));

            // 如果目标时间比当前时间小,表示跨天: 现在还没到结束时间则开始时间为昨天, 否则结束时间为明天
            if (targetCalendar.before(currentCalendar)) {
                // With start 22:00 and end 06:00 at 23:00, the end moves to tomorrow and the
                // result is 420; at 03:00 the start moves to yesterday, the end stays today and
                // the result is 180.
                if (Calendar.getInstance().before(targetCalendar)) {
                    currentCalendar.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR) - 1);
                } else {
                    targetCalendar.set(Calendar.DAY_OF_YEAR, targetCalendar.get(Calendar.DAY_OF_YEAR) + 1);
                }
            }

            long currentMillions = System.currentTimeMillis();
            long delayMillis = targetCalendar.getTime().getTime() - currentMillions;
            // Integer division truncates toward zero, and an end already passed on a window that
            // does not cross midnight gives a negative count: 09:00 to 17:00 at 18:00 returns -60.
            minutesUntil = delayMillis / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutesUntil;
    }

    public static String formatDurationHms(long millis) {
        long duration = millis / 1000;
        // Under an hour gives minutes and seconds; 3,725,000 ms is 3725 s and gives "01:02:05".
        if (duration < 60 * 60) {
            long minute = duration / 60;
            long second = duration % 60;
            return String.format("%02d:%02d", minute, second);
        } else {
            long hour = duration / (60 * 60);
            long minute = duration % (60 * 60) / 60;
            long second = duration % 60;
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }

    }

    public static String formatDurationTenths(long millis) {
        long duration = millis / 1000;
        // Tenths of a second, truncated: 1234 ms gives "1.2".
        long count = (millis % 1000) / 100;
        return String.format("%d.%d", duration, count);
    }

    public static String formatTimestamp(String timestamp) {
        String dateShowStr = "";
        if (!TextUtils.isEmpty(timestamp)) {
            // A minus sign or any other non-digit is rejected before parsing; a digit string
            // beyond the long range still makes parseLong throw.
            if (!TextUtils.isDigitsOnly(timestamp)) {
                return dateShowStr;
            } else {
                long date = Long.parseLong(timestamp);
                SimpleDateFormat sdf = new SimpleDateFormat("");
                dateShowStr = sdf.format(new Date(date));
            }
        }

        return dateShowStr;
    }

    public static String getCurrentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(System.currentTimeMillis());
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(date);
    }

    /**
     * 使用英文格式化SimpleDateFormat
     *
     * @param pattern yyyy-MM-dd HH:mm:ss
     */
    public static SimpleDateFormat getEnglishFormatter(String pattern) {
        // Each call builds a new formatter, so the pattern argument always takes effect; the cache
        // only keeps the latest one.
        formatterCache.set(new SimpleDateFormat(pattern, Locale.ENGLISH));
        return formatterCache.get();
    }

    public static boolean isNowBetweenTimes(String startTime, String endTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date start = format.parse(startTime);
            Date end = new SimpleDateFormat("HH:mm").parse(endTime);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(start);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(end);

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY));
            currentCalendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE));

            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
            targetCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));

            // 如果目标时间比当前时间小,表示跨天: 现在还没到结束时间则开始时间为昨天, 否则结束时间为明天
            if (targetCalendar.before(currentCalendar)) {
                if (Calendar.getInstance().before(targetCalendar)) {
                    currentCalendar.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR) - 1);
                } else {
                    targetCalendar.set(Calendar.DAY_OF_YEAR, targetCalendar.get(Calendar.DAY_OF_YEAR) + 1);
                }
            }
            // A window that does not cross midnight is checked on today only: 09:00 to 17:00 at
            // 18:00 returns false.
            boolean betweenTime = isNowBetween(currentCalendar.getTime(), targetCalendar.getTime());
            return betweenTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isInstalledBeforeDate(Context context) {
        String packageName = context.getPackageName();
        long installDate = PackageInfoUtil.getFirstInstallTime(context, packageName);
        long theDate = 0;
        try {
            theDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse("").getTime();
        } catch (ParseException e) {
            AppLogger.error(TAG, "[isInstalledBeforeTheDate] error parse date string", e);
        }
        AppLogger.info(TAG, "[isInstalledBeforeTheDate] install: " + installDate + " the date: " + theDate);
        // True when the first install is at or after the reference time; a parse failure leaves
        // the reference at 0.
        return installDate >= theDate;
    }

    /**
     * 查看时间戳的日期是否与当前时间戳的日期一致
     *
     * @param curTime   时间戳
     * @param otherTime 与之对比的另一个时间戳
     */
    public static boolean isSameDay(long curTime, long otherTime) {

        Calendar curDate = Calendar.getInstance();
        curDate.setTime(new Date(curTime));

        Calendar otherDate = Calendar.getInstance();
        otherDate.setTime(new Date(otherTime));

        // Both timestamps are converted in the default time zone before the year and day-of-year
        // comparison.
        return otherDate.get(Calendar.YEAR) == curDate.get(Calendar.YEAR)
                && (otherDate.get(Calendar.DAY_OF_YEAR) - curDate.get(Calendar.DAY_OF_YEAR) == 0);
    }

    /**
     * 查看时间戳距今是否超过指定的小时数
     *
     * @param createTime 要比较的时间
     * @param hour       指定的小时数
     */
    public static boolean isOlderThanHours(long createTime, int hour) {
        Date nowTime = new Date();
        long diff = nowTime.getTime() - createTime;
        double hours;
        // Floating-point hours keep the fraction: 90 minutes with hour 1 gives 1.5, which is
        // greater than 1, so true.
        hours = diff / (double) (60 * 60 * 1000);
        return hours > hour;
    }

    /**
     * @param millis
     * @return boolean
     * @Description 是否是昨天
     */
    public static boolean isYesterday(long millis) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar createDate = Calendar.getInstance();
        createDate.setTime(new Date(millis));
        // The year must match, so on the first day of a year the last day of the previous year
        // does not count.
        return createDate.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && (createDate.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR) == -1);
    }

    public static long parseDurationMillis(String duration) {
        long durationLong = 0;
        if (!TextUtils.isEmpty(duration) && duration.contains(":")) {
            // Reads "hours:minutes": "1:30" gives (60 + 30) * 60 * 1000 = 5,400,000 ms. The
            // product is int, so more than 35,791 total minutes wraps, and fields after the second
            // colon are ignored.
            durationLong = (Integer.parseInt(duration.split(":")[0]) * 60 +
                    Integer.parseInt(duration.split(":")[1])) * 60 * 1000;
        }
        return durationLong;
    }
}
