/*
 * Turns external-media broadcasts into SDCardEvent values and publishes them to
 * java.util.Observable observers. start registers a receiver once, guarded by the registered flag,
 * and stop unregisters it and clears the changed state. Each matching broadcast calls setChanged
 * before notifyObservers, because Observable delivers nothing without that flag.
 */
package com.privatra.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;

public class StorageMonitor extends Observable {

    public Context context = null;

    public BroadcastReceiver receiver;
    public boolean registered = false;

    public StorageMonitor(Context ctx) {
        context = ctx;
    }

    public void stop() {
        unregisterMediaReceiver();
        this.clearChanged();
    }

    public void start() {
        registerMediaReceiver();
    }

    public final void registerMediaReceiver() {
        // The flag makes repeated start calls do nothing. Without it, a new receiver would
        // overwrite the field and the first one could no longer be unregistered.
        if (context == null || registered) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry the mount point as a file URI, and a filter with no data scheme
        // would not match intents that carry data.
        intentFilter.addDataScheme("file");

        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                SystemEventConstants.SDCardEvent event = null;

                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    event = SystemEventConstants.SDCardEvent.MOUNTED;
                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    event = SystemEventConstants.SDCardEvent.UNMOUNTED;
                } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
                    event = SystemEventConstants.SDCardEvent.REMOVED;
                } else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                    event = SystemEventConstants.SDCardEvent.BAD_REMOVAL;
                } else if (action.equals(Intent.ACTION_MEDIA_SHARED )) {
                    event = SystemEventConstants.SDCardEvent.SHARED;
                } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    event = SystemEventConstants.SDCardEvent.EJECT;
                }

                // Scanner started and finished actions pass the filter but leave event null, so
                // they notify nobody.
                if (event != null) {
                    StorageMonitor.this.setChanged();
                    StorageMonitor.this.notifyObservers(event);
                }
            }
        };

        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public final void unregisterMediaReceiver() {
        if (context == null || receiver == null) {
            return;
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards the call and is reset after it.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
