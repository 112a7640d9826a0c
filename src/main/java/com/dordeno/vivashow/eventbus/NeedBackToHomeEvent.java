/*
 * Event asking subscribers to go to the home screen, with a caller-chosen tag for identifying the
 * sender.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

/**
 * Des 跳去首页
 */
public class NeedBackToHomeEvent implements Serializable {
    public String tag;

    private NeedBackToHomeEvent(String tag) {
        this.tag = tag;
    }

    public static NeedBackToHomeEvent newInstance(String tag) {
        return new NeedBackToHomeEvent(tag);
    }

    public String getTag() { return tag; }
}
