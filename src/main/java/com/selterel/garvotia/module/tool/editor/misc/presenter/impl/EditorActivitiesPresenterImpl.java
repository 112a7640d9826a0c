/*
 * Turns a launch template id into a pending editor action. applyActivities sorts the hex id by its
 * prefix into a theme, filter, lyric-theme or sticker id. scheduleEditorTab then uses the editor
 * type from the callback to post delayed work on a Handler: it first switches to the matching tab,
 * then plays the selection animation, while lyric mode animates directly. onRelease removes
 * whatever is still queued.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;

import java.util.LinkedList;
import java.util.List;

public class EditorActivitiesPresenterImpl implements ToolbarStateProvider {
    public static final String TAG = "EditorActivities";
    public ToolbarStateCallback request;
    /**
     * A value of zero means no id of this kind; that is the field default, and it is unchanged
     * when parsing fails.
     */
    public long themeId;
    public long filterId;
    public long lyricId;
    /**
     * Holds at most one id, because each sticker launch swaps in a fresh single-element list.
     */
    public List<Long> stickerIds = new LinkedList<>();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on a thread that has one, normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * These three runnables are kept in fields so that onRelease can remove exactly what was
     * posted.
     */
    public Runnable selectRunnable;
    public Runnable animRunnable;
    public Runnable hideRunnable;

    public EditorActivitiesPresenterImpl(ToolbarStateCallback request) {
        this.request = request;
    }

    @Override
    public void applyActivities(ToolActivitiesParams params) {
        // A null parameter or empty id leaves every field as it was. The prefix test is done on
        // the raw string, so an id with any other prefix is ignored.
        if (params != null && !TextUtils.isEmpty(params.ttidHex)) {
            if (params.ttidHex.startsWith("0x04")) { // 滤镜
                AppLogger.error(TAG, "发现活动滤镜：" + params.ttidHex);
                try {
                    // On a parse failure the exception is only logged, and filterId keeps its
                    // previous value.
                    filterId = TemplateServiceUtils.hexToLong(params.ttidHex);
                } catch (Exception e) {
                    AppLogger.error(TAG, "滤镜解析失败");
                }
            } else if (params.ttidHex.startsWith("0x01")) { // 主题
                // Within the "0x01" prefix, the subType decides the target: "9" fills lyricId and
                // anything else, including null, fills themeId.
                if ("9".equals(params.subType)) {
                    AppLogger.error(TAG, "发现活动歌词主题：" + params.ttidHex);
                    try {
                        lyricId = TemplateServiceUtils.hexToLong(params.ttidHex);
                    } catch (Exception e) {

                        AppLogger.error(TAG, "歌词主题解析失败");
                    }
                } else {
                    AppLogger.error(TAG, "发现活动主题：" + params.ttidHex);
                    try {
                        themeId = TemplateServiceUtils.hexToLong(params.ttidHex);
                    } catch (Exception e) {

                        AppLogger.error(TAG, "主题解析失败");
                    }
                }
            } else if (params.ttidHex.startsWith("0x05")) { // 贴纸
                AppLogger.error(TAG, "发现活动贴纸：" + params.ttidHex);
                try {
                    long id = TemplateServiceUtils.hexToLong(params.ttidHex);
                    // A new list replaces the old one, so a second sticker launch drops the first
                    // id instead of adding to it.
                    stickerIds = new LinkedList<>();
                    stickerIds.add(id);
                } catch (Exception e) {
                    AppLogger.error(TAG, "贴纸解析失败");
                }
            }
        }
    }

    @Override
    public long getLyricActivityId() {
        return lyricId;
    }

    @Override
    public List<Long> getStickerActivityIds() {
        return stickerIds;
    }

    @Override
    public void scheduleEditorTab() {
        // request must already be set, either through the constructor or setRequest, or this
        // switch fails on a null callback.
        switch (request.getEditorType()) {
            case Normal:
            case NormalCamera:
            case WhatsApp:

                // The first match wins: theme, then filter, then stickers. For example, with
                // themeId 5 and filterId 7 the theme tab opens and animSelectTheme(5) runs, while
                // the filter is left alone.
                if (themeId != 0) {
                    selectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getPanel().getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.Activities, hideRunnable);
                        }
                    };

                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getThemeTab().animSelectTheme(themeId);
                        }
                    };
                } else if (filterId != 0) {
                    selectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getPanel().getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.Activities, hideRunnable);
                        }
                    };

                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getThemeTab().animSelectFilter(filterId);
                        }
                    };
                } else if (stickerIds != null && stickerIds.size() > 0) {
                    selectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getPanel().getControl().toTab(EditorNormalTabControl.TabType.Sticker, EditorTabAction.Activities, hideRunnable);
                        }
                    };

                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getStickerTab().animSelectSticker(stickerIds);
                        }
                    };
                }
                // hideRunnable is assigned after selectRunnable is built but before it runs 500 ms
                // later. selectRunnable reads the field when it runs, so toTab receives the
                // non-null runnable.
                if (selectRunnable != null) {
                    // runs once the tab is shown and starts the selection animation
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            handler.postDelayed(animRunnable, 200);
                        }
                    };
                    // Timeline once hideRunnable is invoked: the tab switch runs 500 ms after
                    // scheduling, and the animation follows 200 ms after hideRunnable runs.
                    handler.postDelayed(selectRunnable, 500);
                }
                break;
            case Lyric:

                // Lyric mode uses only lyricId; theme, filter and sticker ids are never acted on
                // here.
                if (lyricId != 0) {

                    selectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getLyricsTab().animSelectTheme(lyricId);
                        }
                    };
                    // This is posted without a tab switch, so it assumes the lyrics tab is already
                    // available after 500 ms.
                    handler.postDelayed(selectRunnable, 500);
                }
                break;
        }
    }

    @Override
    public long getThemeActivityId() {
        return themeId;
    }

    @Override
    public void setRequest(ToolbarStateCallback request) {
        this.request = request;
    }

    @Override
    public long getFilter() {
        return filterId;
    }

    @Override
    public void onRelease() {
        // Removing callbacks that have already run or were never posted does nothing, so each
        // pending stage is simply dropped.
        if(selectRunnable != null) {
            handler.removeCallbacks(selectRunnable);
        }
        if(animRunnable != null) {
            handler.removeCallbacks(animRunnable);
        }
        if(hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * An object built this way needs setRequest before scheduleEditorTab.
     */
    public EditorActivitiesPresenterImpl() {}

    @Override
    public long getSubtitle() {
        // This is a constant: applyActivities never records a subtitle id.
        return -1;
    }
}
