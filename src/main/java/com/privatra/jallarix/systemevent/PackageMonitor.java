/*
 * Turns system broadcasts for package install, removal and replacement into Observable
 * notifications, limited to package names starting with TARGET_PACKAGE. start registers a single
 * BroadcastReceiver on the given Context. Each matching broadcast becomes a PackageEvent passed to
 * notifyObservers, so nothing is delivered until observers are added with addObserver. stop
 * unregisters the receiver and clears the changed flag.
 */
package com.privatra.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.Observable;

/**
 * 
 * 应用安装卸载监控
 * 
 */
public class PackageMonitor extends Observable {

    /**
     * 广播数据的scheme
     */
    public static final String   PACKAGE_SCHEME      = "package";

    /**
     * 广播数据中包名的前缀
     */
    public static final String   PACKAGE_DATA_PREFIX = "package:";

    //需要监控的包名
    public static final String   TARGET_PACKAGE      = "com.dordeno.jallarix.download";

    public boolean               registered          = false;

    public BroadcastReceiver     receiver            = null;

    public Context               context             = null;

    /**
     * 包安装事件类型
     * 
     */
    public enum EVT_TYPE {
        PKG_ADDED, PKG_REMOVED, PKG_REPLACE
    }

    /**
     * 包事件
     * 
     */
    public class PackageEvent {

        //类型
        public EVT_TYPE type;

        //包名
        public String   packageName;

        public PackageEvent(EVT_TYPE t, String packageName) {
            this.type = t;
            this.packageName = packageName;
        }
    }

    public PackageMonitor(Context ctx) {
        context = ctx;
    }

    /**
     * 停止监听
     */
    public void stop() {
        unregister();
        this.clearChanged();
    }

    /**
     * 启动监听
     */
    public void start() {
        register();
    }

    /**
     * Does nothing without a context or when a receiver already exists, so repeated calls register
     * once. The package data scheme is needed because these broadcasts carry their package as a
     * package: URI, which a filter without a matching scheme would not receive.
     */
    public final void register() {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //没有观察者时直接返回
                if (countObservers() < 1) {
                    return;
                }
                String action = intent.getAction();
                String pkgName = intent.getDataString();
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                // The data string has the form package:<name>; dropping the 8-character prefix
                // turns package:a.b into a.b.
                pkgName = pkgName.substring(PACKAGE_DATA_PREFIX.length());
                // This is a prefix test, so TARGET_PACKAGE itself and any name that extends it
                // both pass.
                if (!pkgName.startsWith(TARGET_PACKAGE)) {
                    return;
                }
                PackageEvent evt = null;
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_ADDED, pkgName);
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_REMOVED, pkgName);
                } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_REPLACE, pkgName);
                }
                if (evt == null) {
                    return;
                }
                // Observable delivers only after setChanged, and notifyObservers clears the flag
                // again, so each event needs its own call.
                setChanged();
                notifyObservers(evt);
            }
        };
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    /**
     * Acts only after a successful register; nulling receiver lets a later register create and
     * register a fresh one.
     */
    public final void unregister() {
        if (context != null && receiver != null && registered) {
            context.unregisterReceiver(receiver);
            receiver = null;
            registered = false;
        }
    }
}
