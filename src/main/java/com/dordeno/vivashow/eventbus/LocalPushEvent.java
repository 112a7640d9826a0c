/*
 * Local notification event whose type field is expected to hold TYPE_SHOW or TYPE_CLOSE; the
 * constructor accepts any string.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

/**
 * 本地消息通知事件
 */
public class LocalPushEvent implements Serializable {
    private static final long serialVersionUID = -3568269050176196621L;

    public static final String TYPE_SHOW = "type_show"; //显示
    public static final String TYPE_CLOSE = "type_close"; //关闭

    public String type;//具体事件

    public LocalPushEvent(String type) {
        this.type = type;
    }
}
