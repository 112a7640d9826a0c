/*
 * Carries no data, so only its type matters; instances come only from newInstance.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description :  关闭预览页事件
 */
public class ClosePreviewEvent implements Serializable {

    private ClosePreviewEvent() {}

    public static ClosePreviewEvent newInstance() {
        return new ClosePreviewEvent();
    }
}
