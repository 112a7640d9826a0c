/*
 * Static factory that returns a new, empty EventFactory instance.
 */
package com.dordeno.vivashow.home.event;

public class EventFactory {

    public static EventFactory create() {
        return new EventFactory();
    }
}
