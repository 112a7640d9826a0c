/*
 * Holds one message string, stored unchecked from the constructor in a public field.
 */
package com.dordeno.vivashow.eventbus;

public class TemplateListRequestEvent {
    public String message;

    public TemplateListRequestEvent(String message) {
        this.message = message;
    }
}
