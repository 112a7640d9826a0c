/*
 * Immutable carrier of one flag fixed at construction. create is a shorthand that returns a new
 * event on each call.
 */
package com.dordeno.vivashow.home.event;

/**
 * Tells HomeDialogModel whether the unite (62001) popup may show.
 */
public class HomeShowUniteDialogEvent {
    private final boolean show;

    public HomeShowUniteDialogEvent(boolean show) {
        this.show = show;
    }

    public static HomeShowUniteDialogEvent create(boolean show) {
        return new HomeShowUniteDialogEvent(show);
    }

    public boolean isShow() {
        return show;
    }
}
