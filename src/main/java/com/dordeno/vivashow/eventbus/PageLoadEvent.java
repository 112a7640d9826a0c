/*
 * Wraps one int progress value, fixed at construction and returned unchanged, with no range check.
 */
package com.dordeno.vivashow.eventbus;

/**
 * 页面加载loading事件
 */
public class PageLoadEvent {
    public int progress;

    public PageLoadEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
