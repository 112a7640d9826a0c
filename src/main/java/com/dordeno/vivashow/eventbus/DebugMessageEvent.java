/*
 * Event carrying a single debug text; newInstance fills msg on a fresh object.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class DebugMessageEvent implements Serializable {

    public String msg;

    public static DebugMessageEvent newInstance(String msg) {
        DebugMessageEvent event = new DebugMessageEvent();
        event.msg = msg;
        return event;
    }
}
