/*
 * Provides device identity and registration data read from DeviceManager's user info and shared
 * preferences, and configures DeviceManager so its log-level callbacks become status events.
 * registerDevice installs a tracker that forwards levels 1 and 2 to the static dispatcher, which
 * calls the listeners registered through addStatusListener. When no user info exists, the getters
 * return "", 0 or -1.
 */
package com.dordeno.common.retrofitlib.api.device;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.mobile.platform.device.DeviceTracker;
import com.dordeno.mobile.platform.device.DeviceManager;
import com.dordeno.mobile.platform.device.model.DeviceConfig;
import com.dordeno.vivashow.entity.DeviceLevelEntity;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;

import java.util.HashMap;

public class DeviceIdManager extends RetrofitRequestHelper {

    /**
     * One dispatcher for the whole process, shared by the tracker callback and by the add and
     * remove methods below.
     */
    public static DeviceStatusDispatcher dispatcher = new DeviceStatusDispatcher();

    public static DeviceStatusDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Returns -1 when no first-open time has been stored under this key.
     */
    public static long getFirstOpenTime() {
        return SharedPrefsUtil.getLong("app_first_open_time", -1L);
    }

    public static String getDeviceId() {
        return DeviceManager.getUserInfo() != null ? DeviceManager.getUserInfo().deviceId : "";
    }

    public static long getDuid() {
        return DeviceManager.getUserInfo() != null ? DeviceManager.getUserInfo().duid : 0;
    }

    public static long getRegisterDuration() {
        if (DeviceManager.getUserInfo() != null) {
            return DeviceManager.getUserInfo().registerDuration;
        }
        return -1;
    }

    /**
     * A stored register time is used first; otherwise the time is derived from the last request
     * time minus the register duration. Example: a last request time of 10,000,000,000 ms and a
     * duration of 2 hours give 10,000,000,000 − 7,200,000 = 9,992,800,000. The result is -1 when
     * nothing is stored and there is no user info with a non-negative duration.
     */
    public static long getRegisterTime() {
        long localRegisterTime = SharedPrefsUtil.getLong("device_register_time", -1L);

        if (localRegisterTime == -1) {
            if (DeviceManager.getUserInfo() != null && getRegisterDuration() >= 0) {
                long lastRequestTime = DeviceManager.getUserInfo().lastRequestTime;
                // A missing or non-positive last request time is replaced by the current time, so
                // the derived register time is counted back from now.
                if (lastRequestTime <= 0) {
                    lastRequestTime = System.currentTimeMillis();
                }
                // registerDuration is counted in hours
                long registerTime = lastRequestTime - getRegisterDuration() * 60 * 60 * 1000;
                return registerTime;
            }
            return -1;
        }
        return localRegisterTime;
    }

    /**
     * Sets the SIM country from the application context and sets zone and country code to "IN".
     * The tracker ignores events and only maps log levels to statuses. Collection is enabled only
     * after the config is applied.
     */
    public static void registerDevice() {
        DeviceConfig config = new DeviceConfig();
        config.simCountryCode = SimCardUtil.getSimCountryCode(ContextHolder.getContext());
        config.zone = config.countryCode = "IN";
        config.tracker = new DeviceTracker() {
            @Override
            public void trackEvent(String eventId, HashMap<String, String> params) {

            }

            @Override
            public void setLogLevel(int i) {
                // Any level other than 1 or 2 dispatches nothing.
                if (i == 1) {
                    getDispatcher().dispatchStatus(DeviceStatusListener.STATUS_FIRST);
                } else if (i == 2) {
                    getDispatcher().dispatchStatus(DeviceStatusListener.STATUS_SECOND);
                }
            }

        };
        DeviceManager.updateConfig(config);
        DeviceManager.setCollectEnabled(true);
    }

    /**
     * True when there is no user info or when matchType is anything other than 0.
     */
    public static boolean needsMatch() {
        return DeviceManager.getUserInfo() == null || DeviceManager.getUserInfo().matchType != 0;
    }

    public static void pullDeviceLevel(RetrofitCallback<DeviceLevelEntity> callback) {
        // The cache counts as stale when the stored pull time differs from now by at least 7 days
        // (604,800,000 ms). The absolute value covers a clock that moved backwards, and a missing
        // timestamp (0) always counts as stale.
        boolean isPullDeviceLevelOverTime = (Math.abs(SharedPrefsUtil.getLong("SP_KEY_PULL_DEVICE_LEVEL_TIME", 0L) - System.currentTimeMillis()) >= 7 * 24 * 60 * 60 * 1000L);
        if (!isPullDeviceLevelOverTime) {
            DeviceLevelEntity cacheDeviceLevelEntity = SharedPrefsUtil.getObject("SP_KEY_DEVICE_LEVEL_INFO", DeviceLevelEntity.class);

            return;
        }


    }

    /**
     * Null is ignored here, whereas the dispatcher's addListener would throw on it.
     */
    public static void addStatusListener(DeviceStatusListener statusListener) {
        if (statusListener == null) {
            return;
        }
        dispatcher.addListener(statusListener);
    }

    public static void removeStatusListener(DeviceStatusListener statusListener) {
        if (statusListener == null) {
            return;
        }
        dispatcher.removeListener(statusListener);
    }

    public static class RewardKeys {
        public static final String INVITER_ID_KEY = "inviterId";
        public static final String SPIN_REWARD_KEY = "spinreward";
    }
}
