/*
 * A data-free Serializable marker whose private constructor forces creation through newInstance.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description : 需要开始上传的事件
 */
public class OnUploadEvent implements Serializable {

    private OnUploadEvent() {}

    public static OnUploadEvent newInstance() {
        return new OnUploadEvent();
    }
}
