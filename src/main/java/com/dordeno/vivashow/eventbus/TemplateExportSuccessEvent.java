/*
 * Data-free event for a successful template export, created only through newInstance.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class TemplateExportSuccessEvent implements Serializable {
    private TemplateExportSuccessEvent() {
    }
    public static TemplateExportSuccessEvent newInstance() {
        return new TemplateExportSuccessEvent();
    }
}
