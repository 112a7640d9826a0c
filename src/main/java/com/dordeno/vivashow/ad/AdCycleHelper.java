/*
 * Keeps two device-local counters in shared preferences: a daily count of interstitial ads shown,
 * and a per-calendar-day allowance used by the new-ad-user check. The outer static methods only
 * forward to the two nested stores. InterstitialStore pairs the count with the time it was last
 * written and treats the count as stale once that time is no longer today. SubscriptionDayStore
 * instead keys each day's count by a yyyyMMdd date string, so days are kept apart by key rather
 * than by timestamp.
 */
package com.dordeno.vivashow.ad;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.vivashow.config.SubscriptionConfig;
import com.dordeno.vivashow.utils.TimeUtils;
import com.selterel.mobile.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 * ClassName: com.dordeno.vivashow.ad
 * Description:
 *
 * 会员，广告周期，管理类
 * </pre>
 */
public class AdCycleHelper {
    /**
     * 获取今天插屏广告的展示次数
     */
    public static int getInterstitialShownCount() {
        // validateToday must run first: it reloads shownCount from preferences and zeroes it when
        // the saved time is not today, so a count left from yesterday reads as 0.
        InterstitialStore.validateToday();
        return InterstitialStore.getShownCount();
    }

    /**
     * 是否为新的无广告周期广告用户
     */
    public static boolean isNewAdUserEligible() {
        // Both conditions must hold; when the remote flag is off, today's stored allowance is not
        // read at all.
        return SubscriptionConfig.getRemoteValue().isNewAdUserOpen()
                && SubscriptionDayStore.getRemainingSubscriptionDays() > 0;
    }

    /**
     * 插屏广告展示后记录状态
     */
    public static void recordInterstitialShown() {
        InterstitialStore.markShown();
    }

    /**
     * 关闭当天插屏广告
     */
    public static void blockInterstitial() {
        InterstitialStore.blockInterstitial();
    }

    /**
     * 放款
     */
    public static void grantSubscriptionDays() {
        SubscriptionDayStore.grantSubscriptionDays();
    }

    /**
     * 消耗当天的一次标记
     */
    public static void consumeSubscriptionDay() {
        SubscriptionDayStore.consumeSubscriptionDay();
    }


    /**
     * 插屏广告计数控制
     */
    public static class InterstitialStore {
        /**
         * recordShown and blockForToday write the count and its timestamp together, and only the
         * timestamp decides whether the stored count still applies.
         */
        public static final String KEY_INTERSTITIAL_COUNT = "SP_KEY_INTERSTITIAL_a_c_d_115";
        public static final String KEY_LAST_INTERSTITIAL_TIME = "SP_KEY_LAST_INTERSTITIAL_a_m_115";
        public static int shownCount;
        public static long lastShownTime;

        public static void validateToday() {
            loadDailyCount();
        }

        public static int getShownCount() {
            return shownCount;
        }

        public static void markShown() {
            recordShown();
        }

        public static void blockInterstitial() {
            blockForToday();
        }

        public static void recordShown() {
            loadDailyCount();
            // Example: a saved count of 2 from yesterday reloads as 0 and becomes 1, while a saved
            // count of 2 from today becomes 3; either way the current time is stored with it.
            shownCount++;
            lastShownTime = System.currentTimeMillis();
            PrefUtils.putInt(ContextHolder.getContext(), KEY_INTERSTITIAL_COUNT, shownCount);
            PrefUtils.putLong(ContextHolder.getContext(), KEY_LAST_INTERSTITIAL_TIME, lastShownTime);
        }

        public static void blockForToday() {
            // Like recordShown, this saves the current time with the count, so the block lasts
            // for the rest of today. A later recordShown the same day stores -999.
            shownCount = -1000;
            lastShownTime = System.currentTimeMillis();
            PrefUtils.putInt(ContextHolder.getContext(), KEY_INTERSTITIAL_COUNT, shownCount);
            PrefUtils.putLong(ContextHolder.getContext(), KEY_LAST_INTERSTITIAL_TIME, lastShownTime);
        }

        public static void loadDailyCount() {
            lastShownTime = PrefUtils.getLong(ContextHolder.getContext(), KEY_LAST_INTERSTITIAL_TIME, 0L);
            if (TimeUtils.isToday(lastShownTime)) {
                AppLogger.info("SubsAndAdsCycleHelper", "[validateDate][AD] is today: " + lastShownTime);
                shownCount = PrefUtils.getInt(ContextHolder.getContext(), KEY_INTERSTITIAL_COUNT, 0);
            } else {
                //可能是第二天了
                AppLogger.info("SubsAndAdsCycleHelper", "[validateDate][AD] is not today " + lastShownTime);
                // A new day: the stored count is removed and today's count starts again from 0.
                PrefUtils.remove(ContextHolder.getContext(), KEY_INTERSTITIAL_COUNT);
                // lastShownTime keeps the old stored time here; only the count is reset, until the
                // next recordShown or blockForToday writes a fresh time.
                shownCount = 0;
            }
        }


    }

    /**
     * 一次性道具发放或判断
     */
    public static class SubscriptionDayStore {
        public static void grantSubscriptionDays() {
            initSubscriptionWindow();
        }

        public static void consumeSubscriptionDay() {
            decrementTodaySubscription();
        }

        public static int getRemainingSubscriptionDays() {
            return readTodaySubscriptionCount();
        }

        public static int readTodaySubscriptionCount() {
            // A missing key reads as 0, so a day with no grant gives 0.
            return SharedPrefsUtil.getInt(SUBSCRIPTION_FLAG_PREFIX + createDateFormat().format(new Date(System.currentTimeMillis())), 0);
        }

        public static SimpleDateFormat createDateFormat() {
            // Each call builds a new formatter, so no SimpleDateFormat instance is shared between
            // callers.
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }

        public static void decrementTodaySubscription() {
            String todayKey = SUBSCRIPTION_FLAG_PREFIX + createDateFormat().format(new Date(System.currentTimeMillis()));
            int currentCount = SharedPrefsUtil.getInt(todayKey, 0);
            // Stops at 0, so the stored allowance never goes negative and a missing key is left
            // unwritten.
            if (currentCount <= 0) {
                return;
            }
            currentCount--;
            SharedPrefsUtil.putInt(todayKey, currentCount);
        }

        // 今天记 3 次，之后两天各记 1 次
        public static void initSubscriptionWindow() {
            SimpleDateFormat dateFormat = createDateFormat();
            // Each call overwrites rather than adds: granting twice on one day leaves today at 3,
            // not 6. The following days are found by adding one and two multiples of 86400000 ms
            // to the current time.
            SharedPrefsUtil.putInt(SUBSCRIPTION_FLAG_PREFIX + dateFormat.format(new Date(System.currentTimeMillis())), 3);
            SharedPrefsUtil.putInt(SUBSCRIPTION_FLAG_PREFIX + dateFormat.format(new Date(System.currentTimeMillis() + 86400000L)), 1);
            SharedPrefsUtil.putInt(SUBSCRIPTION_FLAG_PREFIX + dateFormat.format(new Date(System.currentTimeMillis() + 2 * 86400000L)), 1);
        }


        /**
         * 每日订阅标记的 key 前缀
         */
        private static final String SUBSCRIPTION_FLAG_PREFIX = "sp_subs_flag_";

    }
}
