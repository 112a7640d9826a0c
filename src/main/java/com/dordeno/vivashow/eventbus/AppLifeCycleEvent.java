/*
 * Event telling subscribers whether the app moved to the background or to the foreground. The
 * constructor is private, so the two factories are the only way to build one, and eventType is
 * always 1 or 2.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class AppLifeCycleEvent implements Serializable {
    public static final int EVENT_TYPE_ON_MOVE_TO_BACKGROUND = 1;
    public static final int EVENT_TYPE_ON_MOVE_TO_FOREGROUND = 2;

    private int eventType;

    private AppLifeCycleEvent(int eventType) {
        this.eventType = eventType;
    }


    public static AppLifeCycleEvent newMoveToBackgroundInstance() {
        return new AppLifeCycleEvent(EVENT_TYPE_ON_MOVE_TO_BACKGROUND);
    }

    public static AppLifeCycleEvent newMoveToforegroundInstance() {
        return new AppLifeCycleEvent(EVENT_TYPE_ON_MOVE_TO_FOREGROUND);

    }

    /**
     * A foreground event, type 2, returns false here.
     */
    public boolean isMoveToBackground() {
        return eventType == EVENT_TYPE_ON_MOVE_TO_BACKGROUND;
    }

    @Override
    public String toString() {
        return "AppLifeCycleEvent{" +
                "eventType=" + eventType +
                '}';
    }
}
