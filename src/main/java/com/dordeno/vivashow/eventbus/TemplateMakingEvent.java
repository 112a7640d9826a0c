/*
 * Data-free event for template making in progress, built via newInstance.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class TemplateMakingEvent implements Serializable {
    private TemplateMakingEvent() {
    }

    public static TemplateMakingEvent newInstance() {
        return new TemplateMakingEvent();
    }
}
