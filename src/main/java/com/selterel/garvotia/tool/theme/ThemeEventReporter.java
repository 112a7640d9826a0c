/*
 * Sends editor analytics events for themes, filters and lyric themes as key-value maps through a
 * user behavior service. The service is fetched into a static field when the shared instance is
 * created via getInstance. Every report method returns without sending when that field is null.
 * Most theme and filter events record which editor they came from and whether it is a draft. The
 * show events are also throttled per item through timestamps kept in AppPreferences.
 */
package com.selterel.garvotia.tool.theme;

import android.text.TextUtils;

import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppPreferences;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.HashMap;

public class ThemeEventReporter {
    public static ThemeEventReporter instance;
    public static XYUserBehaviorService behaviorService;

    /**
     * Each construction, not only the first, replaces the shared static behaviorService with the
     * current service from AnalyticsAgent.
     */
    public ThemeEventReporter() {
        behaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static ThemeEventReporter getInstance() {
        if (instance == null) {
            synchronized (ThemeEventReporter.class) {
                if (instance == null) {
                    instance = new ThemeEventReporter();
                }
            }
        }
        return instance;
    }

    public void reportThemeDownloadFail(String name, String error,
                                        EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>();
        // An empty or null theme name is reported as "0"; the error text goes in unchanged.
        map.put("theme", TextUtils.isEmpty(name) ? "0" : name);
        map.put("error", error);
        map.put("from", fromEditor.getStatisticsName());
        // Any open type other than New, including null, is reported as a draft.
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Normaledit_Theme_Download_Fail_V1_0_0", map);
    }

    public void reportThemeNoop(String from, String editorType) {

    }

    public void reportThemeDownload(String name,
                                    EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", TextUtils.isEmpty(name) ? "0" : name);
        map.put("from", fromEditor.getStatisticsName());
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Normaledit_Theme_Download_V1_0_0", map);
    }

    public void reportThemePreview(String name, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", TextUtils.isEmpty(name) ? "0" : name);
        map.put("from", fromEditor.getStatisticsName());
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Normaledit_Theme_Preview_V1_0_0", map);
    }

    public void reportThemeShow(String name, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        // The throttle key adds a prefix to the theme name, so themes, filters (filter_) and lyric
        // themes (LyricTheme_) keep separate timers even for the same name.
        String id = TextUtils.isEmpty(name) ? "0" : name;
        String event = String.format("theme_%s", id);
        long lastEventTime = Long.parseLong(AppPreferences.getInstance().getString(event, "0"));
        // Reports at most once per 60000 ms per key. With a stored time of 1,000,000, a call at
        // 1,059,999 is skipped and one at 1,060,000 is sent. A missing key reads as 0, so a first
        // show is sent.
        if (System.currentTimeMillis() - lastEventTime >= 60000) {
            // The new time is saved before the event is sent, so the next call within the window
            // is skipped whatever the send does.
            AppPreferences.getInstance().putString(event, String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> map = new HashMap<>();
            map.put("theme", id);
            map.put("from", fromEditor.getStatisticsName());
            map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
            behaviorService.onKVEvent(ContextHolder.getContext(),
                    "Normaledit_Theme_Show_V1_0_0", map);
        }
    }

    /**
     * Unlike the other theme events, the map carries the operation under the tab key instead of a
     * theme name.
     */
    public void reportThemeOperation(String operation, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", operation);
        map.put("from", fromEditor.getStatisticsName());
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Normaledit_Theme_Operation_V1_0_0", map);
    }

    public void reportFilterDownload(String name, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        // Filter events use the filter key but otherwise follow the same name and draft rules as
        // the theme events.
        String filter = TextUtils.isEmpty(name) ? "0" : name;
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", filter);
        map.put("from", fromEditor.getStatisticsName());
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Filter_Download_V1_0_0", map);
    }

    public void reportFilterPreview(String name, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        String filter = TextUtils.isEmpty(name) ? "0" : name;
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", filter);
        map.put("from", fromEditor.getStatisticsName());
        map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Filter_Preview_V1_0_0", map);
    }

    public void reportFilterShow(String name, EditorType fromEditor, IEditorService.OpenType openType) {
        if (behaviorService == null) return;
        String filter = TextUtils.isEmpty(name) ? "0" : name;
        String event = String.format("filter_%s", filter);
        long lastEventTime = Long.parseLong(AppPreferences.getInstance().getString(event, "0"));
        // Same 60000 ms per-key throttle as reportThemeShow, under filter_ keys.
        if (System.currentTimeMillis() - lastEventTime >= 60000) {
            AppPreferences.getInstance().putString(event, String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> map = new HashMap<>();
            map.put("filter", filter);
            map.put("from", fromEditor.getStatisticsName());
            map.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");
            behaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Filter_Show_V1_0_0", map);
        }
    }

    /**
     * Throttled by the lyric theme ID rather than by name. The name is sent as given, without the
     * "0" substitution applied to the ID.
     */
    public void reportLyricsThemeShow(String name, String id) {
        if (behaviorService == null) return;
        String innerId = TextUtils.isEmpty(id) ? "0" : id;
        String event = String.format("LyricTheme_%s", innerId);
        long lastEventTime = Long.parseLong(AppPreferences.getInstance().getString(event, "0"));
        if (System.currentTimeMillis() - lastEventTime >= 60000) {
            AppPreferences.getInstance().putString(event, String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> map = new HashMap<>(4);
            map.put("theme", innerId);
            map.put("theme_tittle", name);
            behaviorService.onKVEvent(ContextHolder.getContext(),
                    "Lyrics_Theme_Show_V1_0_0", map);
        }
    }

    /**
     * Unlike reportLyricsThemeShow, the ID is sent without replacing an empty value with "0"; the
     * same holds for the download and preview events below.
     */
    public void reportLyricsThemeDownloadFail(String name, String id) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>(4);
        map.put("theme", id);
        map.put("theme_tittle", name);
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Lyrics_Theme_Download_Fail_V1_0_0", map);
    }

    /**
     * Same map as the download-fail event, under a different event name.
     */
    public void reportLyricsThemeDownload(String name, String id) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>(4);
        map.put("theme", id);
        map.put("theme_tittle", name);
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Lyrics_Theme_Download_V1_0_0", map);
    }

    /**
     * Same map again, sent as the preview event.
     */
    public void reportLyricsThemePreview(String name, String id) {
        if (behaviorService == null) return;
        HashMap<String, String> map = new HashMap<>(4);
        map.put("theme", id);
        map.put("theme_tittle", name);
        behaviorService.onKVEvent(ContextHolder.getContext(),
                "Lyrics_Theme_Preview_V1_0_0", map);
    }
}
