/*
 * A Serializable marker with no fields; the private constructor leaves newInstance as the only way
 * to create one.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description :  关闭选择视频页的事件
 */
public class CloseGalleryMainEvent implements Serializable {

    /**
     * Private, so callers must go through newInstance.
     */
    private CloseGalleryMainEvent() {}

    public static CloseGalleryMainEvent newInstance() {
        return new CloseGalleryMainEvent();
    }
}
