/*
 * Watches battery broadcasts and notifies observers once, passing the Integer level, when the
 * device is discharging below LOW_BATTERY_LEVEL. lowPowerReported latches after that notice;
 * charging, or a discharging level at or above the threshold, resets it so the next drop reports
 * again. start and stop register and unregister the receiver on the given Context.
 */
package com.privatra.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Observable;

/**
 * @brief 电量检查类
 */

public class PowerMonitor extends Observable {

    public boolean            registered        = false;

    public boolean            lowPowerReported  = false;

    public static final int   LOW_BATTERY_LEVEL = 15;

    public Context            context;

    public BroadcastReceiver  receiver;

    /**
     * @breif 构造方法
     * @param content
     */
    public PowerMonitor(Context content) {
        context = content;
        receiver = null;
    }

    /**
     * @brief 停止监听
     * @return　void
     */
    public void stop() {
        unregister();
    }

    /**
     * @brief 开始监听
     */
    public void start() {
        register();
    }

    /**
     * @brief 注册receiver
     */
    public final void register() {
        if (context == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // A call while registered returns above, so the field is only replaced after the old
        // receiver was unregistered.
        receiver = new BroadcastReceiver() {

            // Discharging at 14 notifies once; 13 on the next broadcast is silent; plugging in
            // resets the latch, so discharging at 14 again notifies. Other statuses, such as full,
            // leave the latch as it is.
            public void handleBatteryChange(int status, int level) {
                if (BatteryManager.BATTERY_STATUS_DISCHARGING == status) {
                    if ((level < LOW_BATTERY_LEVEL) && (!lowPowerReported)) {
                        lowPowerReported = true;
                        setChanged();
                        notifyObservers(level);
                    } else if ((level >= LOW_BATTERY_LEVEL) && (lowPowerReported)) {
                        lowPowerReported = false;
                    }

                } else if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                    lowPowerReported = false;
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Missing extras fall back to status 0, which matches neither charging nor
                    // discharging, and level 100, which is never low.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                    handleBatteryChange(status, level);
                }
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives right after
        // registering rather than at the next change.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    /**
     * @brief 注销receiver
     */
    public final void unregister() {
        if (context != null && receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
