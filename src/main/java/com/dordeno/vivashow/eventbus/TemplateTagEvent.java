/*
 * Stores one notice string, given at construction, in a public field without checks.
 */
package com.dordeno.vivashow.eventbus;

public class TemplateTagEvent {
    public String notice;

    public TemplateTagEvent(String notice) {
        this.notice = notice;
    }
}
