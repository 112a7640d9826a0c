/*
 * Reports editor events for stickers, subtitles and movie subtitles to the user-behavior analytics
 * service as key-value events. Each event carries the item or operation, the editor's statistics
 * name under "from", and is_draft, which is "no" only for a newly opened editor. Each reporting
 * method returns early when the behavior service is null. Show and exposure events are throttled
 * per item with timestamps stored in AppPreferences.
 */
package com.selterel.garvotia.module.tool.sticker.util;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppPreferences;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.HashMap;

/**
 * @brief 单例数数
 */
public class StickerStatsReporter {

    public static StickerStatsReporter instance;
    /**
     * Static but assigned in the constructor, so it stays null until the first instance exists,
     * and each new instance reassigns it.
     */
    public static XYUserBehaviorService behaviorService;


    public StickerStatsReporter() {
        behaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    /**
     * Creates the instance on the first call. The inner null check stops a thread that waited on
     * the lock from building a second instance.
     */
    public static StickerStatsReporter getInstance() {
        if (instance == null) {
            synchronized (StickerStatsReporter.class) {
                if (instance == null) {
                    instance = new StickerStatsReporter();
                }
            }
        }
        return instance;
    }

    public void onStickerOperation(String operation, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("operation", operation);
        // editorType must be non-null, because its statistics name is read for every event.
        params.put("from", editorType.getStatisticsName());
        // Any open type other than New, including null, counts as a draft.
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Operation_V1_0_0", params);
    }

    public void onStickerDownload(String id, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        String name = id;
        // A null or empty id is reported as "0", so all such stickers share one bucket.
        if (TextUtils.isEmpty(id)) {
            name = "0";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sticker", name);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Download_V1_0_0", params);
    }

    public void onStickerDownloadFail(String id, String error, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        String name = id;
        if (TextUtils.isEmpty(id)) {
            name = "0";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sticker", name);
        // The error text is sent as given.
        params.put("error", error);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Download_Fail_V1_0_0", params);
    }

    public void onStickerPreview(String id, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        String name = id;
        if (TextUtils.isEmpty(id)) {
            name = "0";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sticker", name);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Preview_V1_0_0", params);
    }

    public void onStickerShow(String id, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        String name = id;
        if (TextUtils.isEmpty(id)) {
            name = "0";
        }
        // The throttle key is per sticker and kept in AppPreferences, so the limit also holds
        // across restarts. Example: a report at 1,000,000 ms blocks further reports until
        // 1,060,000 ms.
        String key = "Sticker_" + name;
        // Defaults to "0" when no value is stored, so the first report for a key always passes the
        // check.
        String pastTimeStr = AppPreferences.getInstance().getString(key, "0");
        long pastTime = Long.parseLong(pastTimeStr);
        // report at most once per minute for the same sticker
        if (System.currentTimeMillis() - pastTime >= 60 * 1000) {
            // The time is written before the event is sent, so the one-minute window starts from
            // this report.
            AppPreferences.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> params = new HashMap<>();
            params.put("sticker", name);
            params.put("from", editorType.getStatisticsName());
            params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Show_V1_0_0", params);
        }
    }


    public void onSubtitleOperation(String operation, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("operation", operation);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Subtitle_Operation_V1_0_0", params);
    }

    public void onMovieSubDownload(String movieSubID, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // movieSubID is sent as given, and unlike the sticker events it gets no "0" substitution.
        params.put("MovieSub", movieSubID);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_MovieSub_Download_V1_0_0", params);
    }

    public void onMovieSubDownloadFail(String movieSubID, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("MovieSub", movieSubID);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_MovieSub_Download_Fail_V1_0_0", params);
    }

    public void onMovieSubPreview(String movieSubID, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("MovieSub", movieSubID);
        params.put("from", editorType.getStatisticsName());
        params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_MovieSub_Preview_V1_0_0", params);
    }

    public void onSubtitleClick(String id, EditorType editorType, IEditorService.OpenType openType) {

    }


    public void onSubtitleExposure(String subtitleID, EditorType editorType, IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }
        String name = subtitleID;
        if (TextUtils.isEmpty(subtitleID)) {
            name = "0";
        }
        // The prefix differs from the sticker show keys, so a subtitle and a sticker with the same
        // id are throttled separately.
        String key = "Exposure_Subtitle_" + name;
        String pastTimeStr = AppPreferences.getInstance().getString(key, "0");
        long pastTime = Long.parseLong(pastTimeStr);
        // report at most once per minute for the same subtitle
        if (System.currentTimeMillis() - pastTime >= 60 * 1000) {
            AppPreferences.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> params = new HashMap<>();
            // Sent under the MovieSub key and the MovieSub show event name, so subtitle exposures
            // are counted together with movie-subtitle events.
            params.put("MovieSub", name);
            params.put("from", editorType.getStatisticsName());
            params.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_MovieSub_Show_V1_0_0", params);
        }
    }


}
