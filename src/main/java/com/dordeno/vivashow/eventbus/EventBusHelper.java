/*
 * Lazily creates one EventBus per module key and keeps it in a shared static map, so all callers
 * asking for the same key get the same bus. Each named getter passes a fixed key string equal to
 * the matching MODULE_ constant. Any other string also works as a key and gets its own bus.
 */
package com.dordeno.vivashow.eventbus;

import org.greenrobot.eventbus.EventBus;

import java.util.Hashtable;
import java.util.Map;

public class EventBusHelper {
    /**
     * Public and mutable. Replacing or removing an entry makes later getBus calls for that key
     * return a different bus from the one earlier subscribers registered on.
     */
    public static Map<String, EventBus> busByModule = new Hashtable<>();
    public static final String MODULE_APP = "EVENT_BUS_MODULE_APP";
    public static final String MODULE_EDITOR = "EVENT_BUS_MODULE_EDITOR";
    public static final String MODULE_GLOBAL = "EVENT_BUS_MODULE_GLOBAL";
    public static final String MODULE_HOME = "EVENT_BUS_MODULE_HOME";
    public static final String MODULE_LOGIN = "EVENT_BUS_MODULE_LOGIN";
    public static final String MODULE_PERSONAL = "EVENT_BUS_MODULE_PERSONAL";
    public static final String MODULE_SEARCH = "EVENT_BUS_MODULE_SEARCH";
    public static final String MODULE_USERINFO = "EVENT_BUS_MODULE_USERINFO";
    public static final String MODULE_VIDEO = "EVENT_BUS_MODULE_VIDEO";

    public static EventBus getAppBus() {
        return getBus("EVENT_BUS_MODULE_APP");
    }

    /**
     * Double-checked creation: the first null check skips the lock once a bus exists. The second
     * check, under the EventBus class lock, keeps two racing callers from each putting a new bus,
     * which would strand subscribers on the replaced one.
     */
    public static EventBus getBus(String type) {
        if (busByModule.get(type) == null) {
            synchronized (EventBus.class) {
                if (busByModule.get(type) == null) {
                    busByModule.put(type, new EventBus());
                }
            }
        }
        return busByModule.get(type);
    }

    public static EventBus getEditorBus() {
        return getBus("EVENT_BUS_MODULE_EDITOR");
    }

    public static EventBus getGlobalBus() {
        return getBus("EVENT_BUS_MODULE_GLOBAL");
    }

    public static EventBus getHomeBus() {
        return getBus("EVENT_BUS_MODULE_HOME");
    }

    public static EventBus getLoginBus() {
        return getBus("EVENT_BUS_MODULE_LOGIN");
    }

    public static EventBus getPersonalBus() {
        return getBus("EVENT_BUS_MODULE_PERSONAL");
    }

    public static EventBus getSearchBus() {
        return getBus("EVENT_BUS_MODULE_SEARCH");
    }

    public static EventBus getUserInfoBus() {
        return getBus("EVENT_BUS_MODULE_USERINFO");
    }

    public static EventBus getVideoBus() {
        return getBus("EVENT_BUS_MODULE_VIDEO");
    }
}
