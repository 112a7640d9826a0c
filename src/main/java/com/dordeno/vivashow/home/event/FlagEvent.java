/*
 * Holds one boolean flag, set through the withFlag static factory.
 */
package com.dordeno.vivashow.home.event;

public class FlagEvent {
    public boolean flag;

    public static FlagEvent withFlag(boolean flag) {
        FlagEvent event = new FlagEvent();
        event.flag = flag;
        return event;
    }
}
