/*
 * Event wrapping the UpdateVersionResponse received from the update service. newInstance stores
 * the response through setInfo, and subscribers read it with getInfo. The field is public and may
 * be null if null was passed.
 */
package com.dordeno.vivashow.eventbus;

import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

import java.io.Serializable;

/**
 * Des 收到更新信息
 */
public class OnReceiveUpdateInfoEvent implements Serializable {

    private OnReceiveUpdateInfoEvent() {
    }

    public UpdateVersionResponse info;

    public static OnReceiveUpdateInfoEvent newInstance(UpdateVersionResponse info) {
        OnReceiveUpdateInfoEvent event = new OnReceiveUpdateInfoEvent();
        event.setInfo(info);
        return event;
    }

    public UpdateVersionResponse getInfo() {
        return info;
    }

    public void setInfo(UpdateVersionResponse info) {
        this.info = info;
    }
}
