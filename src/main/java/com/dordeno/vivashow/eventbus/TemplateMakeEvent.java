/*
 * Data-free event for the template-making flow. The fixed serialVersionUID keeps serialized
 * instances readable across builds as long as the class stays compatible.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

/**
 * Des 模板制作事件总线
 */
public class TemplateMakeEvent implements Serializable {
    private static final long serialVersionUID = -8057143337438226775L;

    private TemplateMakeEvent() {
    }

    public static TemplateMakeEvent getInstance() {
        TemplateMakeEvent templateMakeEvent = new TemplateMakeEvent();
        return templateMakeEvent;
    }

}
