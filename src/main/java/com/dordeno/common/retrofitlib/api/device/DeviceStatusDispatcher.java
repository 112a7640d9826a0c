/*
 * Keeps a list of status listeners without duplicates and calls each one in registration order
 * when a status is dispatched. The copy-on-write list lets listeners be added or removed during a
 * dispatch without affecting the pass already running.
 */
package com.dordeno.common.retrofitlib.api.device;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStatusDispatcher {
    public CopyOnWriteArrayList<DeviceStatusListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DeviceStatusListener listener) {
        // A null listener throws NullPointerException.
        Objects.requireNonNull(listener);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatchStatus(@DeviceStatusListener.DeviceStatusDef int status) {
        for (DeviceStatusListener listener : listeners) {
            listener.onStatusChanged(status);
        }
    }

    /**
     * Returns whether the listener was registered.
     */
    public boolean removeListener(DeviceStatusListener listener) {
        return listeners.remove(listener);
    }
}
