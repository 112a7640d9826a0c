/*
 * Holds one text string, which is null until setText is called or the field is assigned. create()
 * does the same as the constructor.
 */
package com.dordeno.vivashow.eventbus;

public class PushContentEvent {
    public String text;

    public PushContentEvent() {
    }

    public static PushContentEvent create() {
        return new PushContentEvent();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
