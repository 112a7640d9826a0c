/*
 * Builds analytics events for materials (preview, confirm, exposure, click) as string key-value
 * maps and sends them to the user behavior service. getInstance creates the shared object, and its
 * constructor puts the behavior service into a static field. Every report method does nothing
 * while that field is null or the template id is zero. Each report turns the id into a ttid
 * through toTtid and drops the event when the type has no ttid form. Exposure events are also
 * throttled per type and template through the exposureTimes map.
 */
package com.dordeno.vivashow.materialstatistics;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;

import java.util.HashMap;

public class MaterialStatisticsManager {

    /**
     * Static, but assigned again by each construction; the report methods check it before building
     * any event.
     */
    public static XYUserBehaviorService behaviorService;
    public static MaterialStatisticsManager instance;

    /**
     * Keys are the type name joined to the template id, for example sticker with id 42 gives
     * "sticker42". Values are the currentTimeMillis of the last exposure sent, and nothing in this
     * class removes entries.
     */
    public HashMap<String, Long> exposureTimes = new HashMap<>();

    public static MaterialStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (MaterialStatisticsManager.class) {
                if (instance == null) {
                    instance = new MaterialStatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the type from the tcid prefix alone, except under 0x01, where subTcid "9" gives
     * lyric_theme and anything else (null included) gives normal_theme. A null tcid throws
     * NullPointerException, and unmatched prefixes give unknown, which toTtid then rejects.
     */
    public static Type resolveType(String tcid, String subTcid) {
        if (tcid.startsWith("0x04")) {
            return Type.filter;
        } else if (tcid.startsWith("0x01")) {
            if ("9".equals(subTcid)) {
                return Type.lyric_theme;
            }
            return Type.normal_theme;
        } else if (tcid.startsWith("0x05")) {
            return Type.sticker;
        } else if (tcid.startsWith("0x11")) {
            return Type.facial_sticker;
        } else {
            return Type.unknown;
        }
    }

    /**
     * Enum arguments are sent by name, so type, musicSubtype, from and step must not be null; a
     * null or empty hashTag is sent as "none".
     */
    public void reportPreview(long templateId, Type type,
                              MusicSubtype musicSubtype, From from, long puid, String hashTag, MaterialStep step) {
        if (behaviorService == null) {
            return;
        }
        if (templateId == 0) {
            return;
        }
        String ttid = toTtid(type, templateId);
        if (TextUtils.isEmpty(ttid)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("type", type.name());
        map.put("subtype", musicSubtype.name());
        map.put("from", from.name());
        map.put("puid", String.valueOf(puid));
        map.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        map.put("source",step.name());

        behaviorService.onKVEvent(ContextHolder.getContext(), "Material_Preview", map);
    }

    /**
     * Same checks and payload as reportPreview, under the event name Material_Confirm.
     */
    public void reportConfirm(long templateId, Type type,
                              MusicSubtype musicSubtype, From from, long puid, String hashTag, MaterialStep step) {
        if (behaviorService == null) {
            return;
        }
        if (templateId == 0) {
            return;
        }
        String ttid = toTtid(type, templateId);
        if (TextUtils.isEmpty(ttid)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("type", type.name());
        map.put("subtype", musicSubtype.name());
        map.put("from", from.name());
        map.put("puid", String.valueOf(puid));
        map.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        map.put("source",step.name());

        behaviorService.onKVEvent(ContextHolder.getContext(), "Material_Confirm", map);
    }

    /**
     * Unlike the other reports, this one sends at most one Material_Exposure per type and template
     * id in any 60000 ms window.
     */
    public void reportExposure(long templateId, Type type,
                               MusicSubtype musicSubtype, From from, long puid, String hashTag, MaterialStep step) {
        if (behaviorService == null) {
            return;
        }
        if (templateId == 0) {
            return;
        }
        String key = type.name() + templateId;
        Long lastReportTime = exposureTimes.get(key);
        // Example: a first call at t=0 sends and stores 0, a call at t=30000 is skipped, and a
        // call at t=60000 sends because 60000 - 0 >= 60000.
        if (lastReportTime == null || System.currentTimeMillis() - lastReportTime >= 1000 * 60) {
            // Report each material at most once per minute
            String ttid = toTtid(type, templateId);
            // Returns before a timestamp is stored, so a key without a ttid is checked again on
            // every call.
            if (TextUtils.isEmpty(ttid)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", ttid);
            map.put("type", type.name());
            map.put("subtype", musicSubtype.name());
            map.put("from", from.name());
            map.put("puid", String.valueOf(puid));
            map.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
            map.put("source",step.name());

            behaviorService.onKVEvent(ContextHolder.getContext(), "Material_Exposure", map);
            exposureTimes.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Same checks and payload as reportPreview, sent as Material_Click.
     */
    public void reportClick(long templateId, Type type,
                            MusicSubtype musicSubtype, From from, long puid, String hashTag, MaterialStep step) {
        if (behaviorService == null) {
            return;
        }
        if (templateId == 0) {
            return;
        }
        String ttid = toTtid(type, templateId);
        if (TextUtils.isEmpty(ttid)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("type", type.name());
        map.put("subtype", musicSubtype.name());
        map.put("from", from.name());
        map.put("puid", String.valueOf(puid));
        map.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        map.put("source",step.name());

        behaviorService.onKVEvent(ContextHolder.getContext(), "Material_Click", map);
    }

    /**
     * Eight visual types become the template id as lowercase hex through longToHex, and music
     * keeps the decimal id. mast_theme, cloud_theme and unknown return null, so callers drop the
     * event, and a null type throws from the switch.
     */
    public String toTtid(Type type, long templateId) {
        String ttid;
        switch (type) {
            case filter:
            case sticker:
            case subtitle:
            case normal_theme:
            case lyric_theme:
            case facial_sticker:
            case camera_filter:
            case cover_sticker:
                ttid = TemplateServiceUtils.longToHex(templateId).toLowerCase();
                break;
            case music:
                ttid = String.valueOf(templateId);
                break;
            default:
                return null;
        }
        return ttid;
    }

    public MaterialStatisticsManager() {
        behaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    /**
     * Constant names are sent as the "type" value and start the exposure throttle keys, so
     * renaming one changes reported data.
     */
    public enum Type {
        normal_theme,
        lyric_theme,
        mast_theme,
        cloud_theme,
        subtitle,
        sticker,
        facial_sticker,
        camera_filter,
        music,
        filter,
        cover_sticker,
        unknown
    }

    public enum MusicSubtype {
        none, local, user_music, online_music
    }

    /**
     * Constant names, with their spelling as written, are sent as the "from" value.
     */
    public enum From {
        unknow, playpage, search_page, music_list, music_library_camera, music_library_edit, music_edit_add, music_camera_add,
        music_lyric, gallery_edit, capture_edit, camera, camera_upload, lyrics_edit, draft, ActivityDetail
    }

}
