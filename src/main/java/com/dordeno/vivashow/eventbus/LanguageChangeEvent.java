/*
 * Data-free signal that the language changed; getInstance returns a new object on every call.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class LanguageChangeEvent implements Serializable {

    private LanguageChangeEvent() {
    }

    public static LanguageChangeEvent getInstance() {
        LanguageChangeEvent event = new LanguageChangeEvent();
        return event;
    }

}
