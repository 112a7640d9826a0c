/*
 * Records music-library analytics events. Each track method checks the shared service, fills a
 * HashMap of string fields from its arguments, and passes that map with a fixed event name and the
 * application context to onKVEvent. getInstance supplies a single instance, and its constructor
 * stores the service from AnalyticsAgent in a static field. Every tracker except trackSkipMusic
 * reads that field at call time. Some trackers drop the event when a required argument is empty,
 * and the click and use trackers replace empty category values with defaults.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.HashMap;

/**
 * Builds key-value maps and sends each one as a named event through the user behavior service.
 * Every tracker here returns without sending when that service is null.
 */
public class MusicEventTracker {

    /**
     * Built by getInstance on its first call, under the class lock, and returned unchanged on
     * later calls.
     */
    public static MusicEventTracker instance;
    /**
     * This field is static, so each construction overwrites the value seen by every instance.
     */
    public static XYUserBehaviorService userBehaviorService;

    /**
     * Copies the agent's current service into the static field. If the agent returns null, every
     * tracker that reads the field stays silent.
     */
    public MusicEventTracker() {
        userBehaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    public static MusicEventTracker getInstance() {
        // This unlocked check skips synchronization once the instance exists.
        if (instance == null) {
            synchronized (MusicEventTracker.class) {
                // This second check runs under the lock, so two threads that both saw null do not
                // each build an instance.
                if (instance == null) {
                    instance = new MusicEventTracker();
                }
            }
        }
        return instance;
    }

    public void trackDownloadOperation(String id, String name) {
        if (userBehaviorService == null) {
            return;
        }
        // An initial capacity of 4 gives a resize threshold of 3 at the default 0.75 load factor,
        // so the two entries fit without rehashing.
        HashMap<String,String> eventMap = new HashMap<>(4);

        eventMap.put("music_id", id);
        eventMap.put("music_name", name);

        // The context comes from ContextHolder at send time, not from the caller.
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Online_Download_Operation_V1_0_0" , eventMap);
    }

    public void trackDownloadResult(String id, String name, String result, String time) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>(8);

        eventMap.put("music_id", id);
        eventMap.put("music_name", name);
        // result and time are sent exactly as the caller formatted them; no conversion happens
        // here.
        eventMap.put("result", result);
        eventMap.put("time", time);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Online_Download_Result_V1_0_0" , eventMap);
    }

    public void trackLibraryEnter(String from) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>();
        eventMap.put("from", "template");

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Library_Enter_V1_0_0" , eventMap);
    }

    public void trackLyricsEnter(boolean isMusicEmpty) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>(2);
        // The boolean becomes the string "Yes" for true and "No" for false, because the map holds
        // only strings.
        eventMap.put("isMusicEmpty", isMusicEmpty ? "Yes" : "No");
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Lyrics_Enter" , eventMap);
    }

    public void trackSearchResult(String content, String result) {
        // A null or empty search term drops the event, but result is not checked and is sent as
        // given.
        if (userBehaviorService == null || TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>();

        eventMap.put("content",content);
        eventMap.put("result",result);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Search_Result_Enter_V1_0_0" , eventMap);
    }

    public void trackOnlineUse(String category, AudioBean audio, String from) {
        // audio itself must be non-null, because it is dereferenced before any check. The event is
        // dropped when its net bean is missing or has an empty audio id or name.
        if (userBehaviorService == null || audio.getNetBean() == null
                || TextUtils.isEmpty(audio.getNetBean().getAudioid())
                || TextUtils.isEmpty(audio.getNetBean().getName())) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>();

        eventMap.put("category", category);
        eventMap.put("music_id", audio.getNetBean().getAudioid());
        eventMap.put("music_name", audio.getNetBean().getName());
        // An audio type of 2 gives "online" and any other value gives "users". For example, type 1
        // is sent as "users".
        boolean isOnlineUseMusic = audio.getNetBean().getAudioType() == 2;
        eventMap.put("type", isOnlineUseMusic ? "online" : "users");
        eventMap.put("from", from);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Online_Use_V1_0_0", eventMap);
    }

    public void trackSearchPageEnter() {
        if (userBehaviorService == null) {
            return;
        }
        // The map is left empty, so the event name alone records the page entry.
        HashMap<String,String> eventMap = new HashMap<>();

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Search_Page_Enter_V1_0_0" , eventMap);
    }

    public void trackTabClick(String tabName, EditorType type) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>();

        eventMap.put("tab", tabName);
        // type must be non-null, because its statistics name is read without a check.
        eventMap.put("from", type.getStatisticsName());

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Online_Tab_Click_V1_0_0" , eventMap);
    }

    public void trackExposure(String id, String name, String categoryId, String categoryName, String tabName) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>(10);

        eventMap.put("music_id", id);
        eventMap.put("music_name", name);
        eventMap.put("category_id", categoryId);
        eventMap.put("category_name", categoryName);
        eventMap.put("tab", tabName);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Exposue_V1_0_0" , eventMap);
    }

    public void trackTrimEnter(String id, String name) {
        // Unlike the download trackers, trim entry is sent only when both id and name are
        // non-empty.
        if (userBehaviorService == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>();

        eventMap.put("music_id", id);
        eventMap.put("music_name", name);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Online_Trim_Enter_V1_0_0" , eventMap);
    }

    public void trackSkipMusic() {
        // This method looks the service up from AnalyticsAgent on every call instead of reading
        // the static field. It therefore reflects the agent's current service rather than the one
        // stored at construction.
        XYUserBehaviorService service = AnalyticsAgent.getUserBehaviorService();
        if (service == null) {
            return;
        }
        service.onKVEvent(
                ContextHolder.getContext(),
                "Modepage_lrycis_Skipmusic_V1_0_0", new HashMap<>());
    }

    public void trackClick(String id, String name, String categoryId, String categoryName) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>(10);

        eventMap.put("music_id", id);
        eventMap.put("music_name", name);
        // An empty categoryId becomes "0" and also sets the tab to "local"; a non-empty one sets
        // it to "hot". For example, categoryId "" with categoryName "Pop" gives category_id "0",
        // category_name "Pop" and tab "local".
        eventMap.put("category_id", TextUtils.isEmpty(categoryId) ? "0" : categoryId);
        eventMap.put("category_name", TextUtils.isEmpty(categoryName) ? "0" : categoryName);
        eventMap.put("tab", TextUtils.isEmpty(categoryId) ? "local" : "hot");

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Click_V1_0_0" , eventMap);
    }

    public void trackUse(String id, String name, String categoryId, String categoryName) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String,String> eventMap = new HashMap<>(10);
        eventMap.put("music_id", id);
        eventMap.put("music_name", name);
        // The defaults match trackClick. For example, categoryId "12" with an empty categoryName
        // gives category_id "12", category_name "0" and tab "hot".
        eventMap.put("category_id", TextUtils.isEmpty(categoryId) ? "0" : categoryId);
        eventMap.put("category_name", TextUtils.isEmpty(categoryName) ? "0" : categoryName);
        eventMap.put("tab", TextUtils.isEmpty(categoryId) ? "local" : "hot");

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Music_Use_V1_0_0" , eventMap);
    }
}
