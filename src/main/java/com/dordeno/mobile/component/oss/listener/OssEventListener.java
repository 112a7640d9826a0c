package com.dordeno.mobile.component.oss.listener;

import java.util.HashMap;

/**
 * 对外暴露的事件监听
 */
public interface OssEventListener {

    /**
     * 事件发生时的回调函数。
     */
    void onEvent(String eventId, HashMap<String, String> eventInfo);
}
