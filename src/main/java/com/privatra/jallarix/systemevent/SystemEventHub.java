/*
 * Starts and stops several system monitors (phone call state, external storage, file watching,
 * battery level, packages, and optionally screen lock and media buttons). It translates what they
 * report into MonitorCallback.handleEvent calls, each with an integer type and two Bundles.
 * Observable monitors arrive through the Observer fields, file changes through fileEventListener,
 * ringing through PhoneCallListener, and screen lock and media button events as Messages to
 * EventHandler. startFileWatching creates watchManager, so it must run before watchPath or
 * unwatchPath. Every translation path checks callback for null, so once stopAll clears it, events
 * still in flight are dropped.
 */
package com.privatra.jallarix.systemevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class SystemEventHub {
    public Activity activity = null;
    public MonitorCallback callback = null;
    public EventHandler handler = null;

    public MediaButtonMonitor mediaButtonMonitor = null;
    public ScreenLockUnlockMonitor screenLockMonitor = null;
    public PowerMonitor powerMonitor = null;
    public StorageMonitor storageMonitor = null;
    public FileWatchManager watchManager = null;
    public PackageMonitor packageMonitor = null;

    /**
     * The data's string form must be a whole-number percentage, or parseInt throws. For example,
     * 12 is below 15 and sends type 4, while 15 sends nothing. An event is sent on every update
     * below the threshold, not only when the level first crosses it.
     */
    public Observer powerObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            if (data == null) {
                return;
            }

            String level = data.toString();
            int percentage = Integer.parseInt(level);
            if (percentage < 15) {
                if (callback != null) {
                    // low power
                    callback.handleEvent(4, new Bundle(), new Bundle());
                }
            }
        }
    };

    public Observer storageObserver = new Observer() {

        // Lives inside this observer and pairs an EJECT with the next UNMOUNTED. EJECT sends
        // eventid 4 and sets the flag, and the following UNMOUNTED sends eventid 2 and clears it.
        // An UNMOUNTED without a prior EJECT is dropped, and REMOVED, BAD_REMOVAL and SHARED match
        // no branch.
        public boolean ejectStarted = false;

        public void update(Observable observable, Object data) {
            if (data == null) {
                return;
            }

            SystemEventConstants.SDCardEvent sdCardEvent = (SystemEventConstants.SDCardEvent) data;
            Bundle envValue = new Bundle();
            Bundle outputValue = new Bundle();

            if (SystemEventConstants.SDCardEvent.MOUNTED == sdCardEvent) {
                outputValue.putLong("diskchange_eventid", 1L); // mounted
                outputValue.putBoolean("diskchange_about_to_remove", false);
                outputValue.putBoolean("diskchange_remove_complete", false);
                // The card name is StorageHelper's external storage path at the time of the event,
                // not a path taken from the broadcast.
                outputValue.putString("diskchange_card_name", StorageHelper.getExternalStoragePath());

                if (null != callback) {
                    callback.handleEvent(1, envValue, outputValue);
                }
            } else if (SystemEventConstants.SDCardEvent.EJECT == sdCardEvent) {
                ejectStarted = true;
                outputValue.putLong("diskchange_eventid", 4L);
                outputValue.putBoolean("diskchange_about_to_remove", true);
                outputValue.putBoolean("diskchange_remove_complete", false);
                outputValue.putString("diskchange_card_name", StorageHelper.getExternalStoragePath());
                if (null != callback) {
                    callback.handleEvent(1, envValue, outputValue);
                }
            } else if (SystemEventConstants.SDCardEvent.UNMOUNTED == sdCardEvent) {
                if (!ejectStarted) {
                    return;
                }
                outputValue.putLong("diskchange_eventid", 2L); // removed
                outputValue.putBoolean("diskchange_about_to_remove", false);
                outputValue.putBoolean("diskchange_remove_complete", true);
                outputValue.putString("diskchange_card_name", StorageHelper.getExternalStoragePath());
                if (null != callback) {
                    callback.handleEvent(1, envValue, outputValue);
                }
                ejectStarted = false;
            }
        }
    };

    /**
     * Turns a raw FileObserver event mask and full path into type 2. FileEventIdMapper chooses the
     * id, and a result of zero or below means the event is not reported.
     */
    public FileWatchManager.FileEventCallback fileEventListener = new FileWatchManager.FileEventCallback() {
        @Override
        public void onFileEvent(int event, String file) {
            if (null == callback) {
                return;
            }

            Bundle envValue = new Bundle();
            Bundle outputValue = new Bundle();

            long eventId = FileEventIdMapper.toEventId(event, file);
            if (eventId <= 0) {
                return;
            }

            outputValue.putLong("filechange_eventid", eventId);
            outputValue.putString("filechange_item_name", file);

            callback.handleEvent(2, envValue, outputValue);
        }
    };

    /**
     * Each listed package event kind gets its own type, with the package name in outputValue; a
     * kind not listed in the switch reports nothing.
     */
    public Observer packageObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (data == null || null == callback) {
                return;
            }

            Bundle envValue = new Bundle();
            Bundle outputValue = new Bundle();

            PackageMonitor.PackageEvent packageEvent = (PackageMonitor.PackageEvent) data;
            switch (packageEvent.type) {
                case PKG_REMOVED:
                    outputValue.putString("package_name", packageEvent.packageName);
                    callback.handleEvent(7, envValue, outputValue);
                    break;
                case PKG_REPLACE:
                    outputValue.putString("package_name", packageEvent.packageName);
                    callback.handleEvent(8, envValue, outputValue);
                    break;
                case PKG_ADDED:
                    outputValue.putString("package_name", packageEvent.packageName);
                    callback.handleEvent(9, envValue, outputValue);
                    break;
            }
        }
    };

    /**
     * A single instance is kept so that stopPhoneListening can unregister the same listener that
     * startPhoneListening registered.
     */
    public PhoneCallListener phoneListener = new PhoneCallListener();

    public SystemEventHub(Activity activity) {
        this.activity = activity;
        // The no-argument Handler binds to the looper of the constructing thread, so the hub must
        // be created on a looper thread such as the main thread. The handler is later given to the
        // screen lock and media button monitors.
        this.handler = new EventHandler(this);
    }

    public void watchPath(String path) {
        // Only null is rejected here; FileWatchManager filters out empty strings.
        if (path == null) {
            return;
        }

        watchManager.watchPath(path);
    }

    /**
     * Always returns 0. The screen lock and media button monitors are not started here and need
     * their own start calls.
     */
    public int startAll() {
        startPhoneListening();
        startStorageMonitor();
        startFileWatching();
        startPowerMonitor();
        startPackageMonitor();

        return 0;
    }

    public void setEnabled(boolean isWatcherEnabled) {

    }

    public void stopAll() {
        stopPhoneListening();
        stopStorageMonitor();
        stopFileWatching();
        stopPowerMonitor();
        stopPackageMonitor();

        // Cleared after the monitors stop, so any queued file task or Message that still runs hits
        // a null check and is dropped.
        callback = null;
        activity = null;
    }

    public void stopPackageMonitor() {
        if (packageMonitor == null) {
            return;
        }

        packageMonitor.stop();
    }

    public void stopPowerMonitor() {
        if (powerMonitor == null) {
            return;
        }

        powerMonitor.stop();
    }

    /**
     * Leaves the manager paused with no watchers, and keeps the object until startFileWatching
     * replaces it.
     */
    public final void stopFileWatching() {
        watchManager.setCallback(null);
        watchManager.clearWatchers();
    }

    public void stopStorageMonitor() {
        if (storageMonitor == null) {
            return;
        }

        storageMonitor.stop();
    }

    public final void stopPhoneListening() {
        if (activity == null) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE removes this listener from every telephony event.
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public void stopScreenLockMonitor() {
        screenLockMonitor.stop();
    }

    public void stopMediaButtonMonitor() {
        mediaButtonMonitor.stop();
    }

    public void startMediaButtonMonitor() {
        if (mediaButtonMonitor == null) {
            mediaButtonMonitor = new MediaButtonMonitor(activity);
        }

        mediaButtonMonitor.setHandler(handler);
        mediaButtonMonitor.start();
    }

    public void startScreenLockMonitor() {
        if (screenLockMonitor == null) {
            screenLockMonitor = new ScreenLockUnlockMonitor(activity);
        }

        screenLockMonitor.setHandler(handler);
        screenLockMonitor.start();
    }

    public final void startPhoneListening() {
        if (activity == null) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void startStorageMonitor() {
        if (storageMonitor == null) {
            storageMonitor = new StorageMonitor(activity);
        }

        // Observable.addObserver ignores an observer that is already registered, so restarting a
        // reused monitor does not duplicate notifications.
        storageMonitor.addObserver(storageObserver);
        storageMonitor.start();
    }

    public void startPowerMonitor() {
        if (powerMonitor == null) {
            powerMonitor = new PowerMonitor(this.activity);
        }
        powerMonitor.addObserver(powerObserver);
        powerMonitor.start();
    }

    public void startPackageMonitor() {
        if (packageMonitor == null) {
            packageMonitor = new PackageMonitor(activity);
        }

        packageMonitor.addObserver(packageObserver);
        packageMonitor.start();
    }

    public final void startFileWatching() {
        // A fresh manager is created on every call, so paths watched earlier must be added again
        // through watchPath.
        watchManager = new FileWatchManager();
        watchManager.setCallback(fileEventListener);
    }

    public void unwatchPath(String path) {
        if (path == null) {
            return;
        }

        watchManager.unwatchPath(path);
    }

    public void setCallback(MonitorCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends type 3 with empty Bundles when the call state becomes ringing; the incoming number is
     * not passed on.
     */
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (SystemEventHub.this.callback != null) {
                    SystemEventHub.this.callback.handleEvent(3, new Bundle(), new Bundle());
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Being static and holding the hub only through a WeakReference, the handler does not keep the
     * hub, or the Activity it holds, from being collected; once the hub is gone, messages are
     * ignored.
     */
    public static class EventHandler extends Handler {
        public WeakReference<SystemEventHub> weakref;

        public EventHandler(SystemEventHub hub) {
            weakref = new WeakReference<SystemEventHub>(hub);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemEventHub hub = weakref.get();
            if (hub == null) {
                return;
            }

            int what = msg.what;
            Bundle data = msg.getData();

            if (hub.callback == null) {
                return;
            }

            // messages posted by the media button and screen lock monitors
            switch (what) {
                // Unlike the other events, the message data goes in the first Bundle:
                // MSG_SCREEN_LOCK to 17, MSG_SCREEN_UNLOCK to 20, MSG_MEDIA_BUTTON to 18.
                case ScreenLockUnlockMonitor.MSG_SCREEN_LOCK:
                    hub.callback.handleEvent(17, data, new Bundle());
                    break;
                case ScreenLockUnlockMonitor.MSG_SCREEN_UNLOCK:
                    hub.callback.handleEvent(20, data, new Bundle());
                    break;

                case MediaButtonMonitor.MSG_MEDIA_BUTTON:
                    hub.callback.handleEvent(18, data, new Bundle());
                    break;
                default:
                    // Unrecognised codes go to Handler's default handleMessage, which does
                    // nothing.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
