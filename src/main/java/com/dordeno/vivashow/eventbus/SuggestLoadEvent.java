/*
 * Data-free load signal; create returns a new instance on every call.
 */
package com.dordeno.vivashow.eventbus;

public class SuggestLoadEvent {
    public static SuggestLoadEvent create() {
        SuggestLoadEvent loadEvent = new SuggestLoadEvent();
        return loadEvent;
    }
}
