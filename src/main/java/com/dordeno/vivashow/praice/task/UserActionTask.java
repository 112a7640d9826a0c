/*
 * Turns user actions into string keys and hands them to a single ActionListener. Each trigger
 * method sends one fixed key, while dispatchAction sends whatever key the caller gives. Every path
 * first checks that both a listener and a context are present, and otherwise does nothing.
 */
package com.dordeno.vivashow.praice.task;

import android.content.Context;

public class UserActionTask {

    public final String tag = "UserActionTask";
    /**
     * Only one listener is held, and setListener replaces any earlier one. It starts as null, so
     * triggers sent before setListener are lost without notice.
     */
    public ActionListener listener;

    /**
     * Keys reach the listener unchanged. PraiseManager compares actionKeySettings with equals, so
     * its text must match exactly.
     */
    public static final String actionKeyThirdLike = "第3次点赞";
    public static final String actionKeyShareAfterFirstPost = "发布1个视频后分享WsA";
    public static final String actionKeyLikeAfterPlay = "播放15视频后点赞";
    public static final String actionKeyPlayAfterDownload = "下载10视频后播放";
    public static final String actionKeyPlayMyPost = "发布2视频播放mypost";
    public static final String actionKeyShareAfterExport = "导出模板视频后分享";
    /**
     * 导出模板视频后发布
     */
    public static final String actionKeyPublishAfterExport = "导出模板视频后发布";
    public static final String actionKeySettings = "设置页面功能位";


    /**
     * Unlike the trigger methods, the key itself is not checked, so a null or unknown key reaches
     * the listener as is.
     */
    public final void dispatchAction(Context context, String actionKey) {
        if (listener != null && context != null) {
            listener.onAction(context, actionKey);
        }
    }

    public void triggerSettings(Context context) {
        if (listener != null && context != null) {
            listener.onAction(context, actionKeySettings);
        }
    }

    public void triggerPublish(Context context) {
        if (listener != null && context != null) {
            listener.onAction(context, actionKeyPublishAfterExport);
        }
    }

    public void triggerShare(Context context) {
        if (listener != null && context != null) {
            listener.onAction(context, actionKeyShareAfterExport);
        }
    }


    public void setListener(ActionListener clickListener) {
        listener = clickListener;
    }

    public interface ActionListener {
        void onAction(Context context, String actionKey);
    }
}
