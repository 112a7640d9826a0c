/*
 * Builds analytics events for the video editor, template preview and upload flows. Each report
 * method fills a string-keyed HashMap with parameters and passes it, with the application context
 * and a fixed event name, to the user behavior service. That service is fetched when the singleton
 * is constructed and kept in a static field. Every method checks the field first and drops the
 * event without error while it is null. Numeric material ids are sent as hex strings, and the
 * editor events share a from/is_draft pair taken from EditorType and OpenType. The template
 * preview entry event also forwards a shorter action to PreviewManager.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager;

import android.os.Build;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.elnerex.common.manager.SparseObjectCache;
import com.dordeno.vivashow.base.BaseApp;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.VideoUrlHelper;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.theme.object.ThemeEntry;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;

import java.util.HashMap;
import java.util.List;

public class EditorEventReporter {

    /**
     * Static, so it is shared by all instances. It is only assigned in the constructor, so it
     * stays null until getInstance or a direct constructor call runs, and every report method
     * returns early while it is null.
     */
    public static XYUserBehaviorService userBehaviorService;
    /**
     * Lazily created singleton. getInstance reads it without holding the lock.
     */
    public static EditorEventReporter instance = null;

    /**
     * The constructor is public, so a direct call also re-reads the service and overwrites the
     * shared static field that earlier instances use.
     */
    public EditorEventReporter() {
        userBehaviorService = AnalyticsAgent.getUserBehaviorService();
    }

    /**
     * Double-checked creation. The outer null test skips the lock once an instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static EditorEventReporter getInstance() {
        if (instance == null) {
            synchronized (EditorEventReporter.class) {
                if (instance == null) {
                    instance = new EditorEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Cover_Title_Confirm_V1_0_0
     */
    public void reportTitleConfirm(long oldVideoDraftId, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Long.toHexString writes the id as unsigned lowercase hex with no prefix: 255 becomes
        // "ff", and a negative id becomes 16 hex digits.
        map.put("MovieSub", Long.toHexString(oldVideoDraftId));
        // editorType is dereferenced directly, so callers must pass a non-null value.
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        // Only OpenType.New counts as a fresh project. Every other open type, null included, is
        // reported as a draft with "yes".
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Cover_Title_Confirm_V1_0_0", map);
    }

    /**
     * 正常剪辑页，进入编辑的打点
     */
    public void reportEditEnter(String from) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Enter_V1_0_0", map);
    }

    /**
     * 打开歌词编辑页
     */
    public void reportLyricsEditEnter(boolean isPic, int size) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // One flag labels the whole selection as photo or video, and size is sent as a plain
        // decimal count.
        map.put("media_type", isPic ? "photo" : "video");
        map.put("media_count", String.valueOf(size));
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Lyrics_Edit_Enter_V1_0_0", map);
    }

    /**
     * 歌词编辑——用户操作
     */
    public void reportLyricsOperation(String type) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("operation", type);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Lyrics_Edit_Operation_V1_0_0", map);
    }

    /**
     * 歌词编辑——用户结果
     */
    public void reportLyricsResult(long ttid, long songId) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", Long.toHexString(ttid));
        map.put("music", Long.toHexString(songId));
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Lyrics_Edit_Operation_Result_V1_0_0", map);
    }

    /**
     * 歌词编辑页选择主题点击确定打点
     */
    public void reportLyricsThemeConfirm(ThemeInfo value) {
        if (userBehaviorService == null) {
            return;
        }
        // A null theme ends the call after the service check, so no event is sent.
        if (value == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", Long.toHexString(value.getTtid()));
        map.put("theme_title", value.getTitle());
        // Here isEnabled picks the automatic/manual label, while the sticker and theme confirms
        // use isSelected for the same key.
        map.put("material_selection", value.isEnabled() ? "automatic" : "manual");
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Lyrics_Theme_Confirm_V1_0_0", map);
    }

    /**
     * 正常剪辑页，操作打点
     */
    public void reportEditOperation(String operation, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("operation", operation);
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Operation_V1_0_0", map);
    }

    /**
     * Normaledit_Filter_Confirm_V1_0_0
     */
    public void reportFilterConfirm(EffectObject value, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // value is not null-checked here, so callers must pass an effect.
        map.put("MovieSub", Long.toHexString(value.getTtidLong()));
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        map.put("material_selection", value.isEnabled() ? "automatic" : "manual");
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Filter_Confirm_V1_0_0", map);
    }

    /**
     * Normaledit_Operation_Result_V1_0_0
     */
    public void reportEditResult(long ttid, long filterTtid, String music, int subtitleCount, int stickerCount, int duration, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", Long.toHexString(ttid));
        map.put("filter", Long.toHexString(filterTtid));
        // music is passed through as given, not hex-encoded like the theme and filter ids.
        map.put("music", music);

        map.put("subtitle_count", String.valueOf(subtitleCount));

        // duration is in milliseconds and is bucketed by upper bound: 12000 gives "10-15s", 15000
        // gives "15-20s", and 25000 or more, however long, gives "25-30s". Values under 10000 also
        // fall into the first label.
        if (duration < 15 * 1000) {
            map.put("final_video_duration", "10-15s");
        } else if (duration < 20 * 1000) {
            map.put("final_video_duration", "15-20s");
        } else if (duration < 25 * 1000) {
            map.put("final_video_duration", "20-25s");
        } else {
            map.put("final_video_duration", "25-30s");
        }

        map.put("sticker_count", String.valueOf(stickerCount));
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Operation_Result_V1_0_0", map);
    }

    /**
     * Normaledit_Sticker_Confirm_V1_0_0  贴纸确定的打点
     */
    public void reportStickerConfirm(StickerFObject value, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        if (value == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The sticker's template id is hex-encoded, and isSelected picks automatic or manual.
        map.put("sticker", Long.toHexString(value.getTemplateId()));
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        map.put("material_selection", value.isSelected() ? "automatic" : "manual");
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Sticker_Confirm_V1_0_0", map);
    }

    /**
     * Normaledit_MovieSub_Confirm_V1_0_0
     */
    public void reportMovieSubConfirm(long oldVideoDraftId, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Same keys as reportTitleConfirm, with the id sent in hex under MovieSub; only the event
        // name differs.
        map.put("MovieSub", Long.toHexString(oldVideoDraftId));
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_MovieSub_Confirm_V1_0_0", map);
    }

    /**
     * Normaledit_Theme_Confirm_V1_0_0
     */
    public void reportThemeConfirm(ThemeEntry value, EditorType editorType, OpenType openType) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // value is dereferenced without a null check, so callers must pass a theme entry.
        map.put("theme", Long.toHexString(value.getId()));
        map.put("from", editorType.getStatisticsName());
        String isDraft = "";
        if (openType == OpenType.New) {
            isDraft = "no";
        } else {
            isDraft = "yes";
        }
        map.put("is_draft", isDraft);
        map.put("material_selection", value.isSelected() ? "automatic" : "manual");
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Normaledit_Theme_Confirm_V1_0_0", map);
    }

    /**
     * Shortcut that passes a null action, so the action key is left out of the event.
     */
    public void reportTemplatePreview(VidTemplate vidTemplate, String temCategoryId, String temCategoryName, String from, int pos) {
        reportTemplatePreviewEnter(vidTemplate, temCategoryId, temCategoryName, from, pos, null);
    }

    /**
     * Template_Preview_Page_Enter_V1_0_0
     */
    public void reportTemplatePreviewEnter(VidTemplate vidTemplate, String temCategoryId, String temCategoryName, String from, int pos, String action) {
        if (userBehaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        // A suggested template replaces whatever source the caller passed.
        if (vidTemplate.isSuggest()) {
            from = "suggest";
        }
        // The raw HashMap puts no String bound on values, so getter results are stored as
        // returned.
        HashMap map = new HashMap<>();
        String templateName = "";
        // Prefers the title stored in the template itself and falls back to getTitle when that is
        // null or empty; TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())) {
            templateName = vidTemplate.getTitle();
        } else {
            templateName = vidTemplate.getTitleFromTemplate();
        }
        map.put("template_name", templateName);
        map.put("template_id", vidTemplate.getTtid());
        map.put("template_type", vidTemplate.getTypeName());
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", temCategoryId);
        map.put("category_name", temCategoryName);
        // A null trace id becomes an empty string, so the key is always present.
        map.put("traceId", vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId());
        map.put("from", from);
        // Concatenation turns the position into text, e.g. 3 becomes "3".
        map.put("pos", "" + pos);
        map.put("cache", "" + vidTemplate.isCurrentCacheData());

        String pushId = BaseApp.Companion.getPushId();
        map.put("pushId", pushId);
        // action is added only when it is non-null and non-empty.
        if (action != null && !action.isEmpty()) {
            map.put("action", action);
        }
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Template_Preview_Page_Enter_V1_0_0", map);
        // Runs only after the analytics event, so both early returns above also skip this preview
        // action report.
        PreviewManager.INSTANCE.reportAction("Template_Preview_Page_Enter", vidTemplate.getTtid(), temCategoryId, vidTemplate.getTraceId());
    }

    /**
     * Reports how a template preview ended. vidTemplate is dereferenced without a null check, so
     * callers must pass one.
     */
    public void reportTemplatePreviewResult(VidTemplate vidTemplate, String temCategoryId, String temCategoryName, String ops, long startTime) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap map = new HashMap<>();
        String templateName = "";
        if (TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())) {
            templateName = vidTemplate.getTitle();
        } else {
            templateName = vidTemplate.getTitleFromTemplate();
        }
        map.put("template_name", templateName);
        map.put("template_id", vidTemplate.getTtid());
        map.put("template_type", vidTemplate.getTypeName());
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", temCategoryId);
        map.put("category_name", temCategoryName);
        map.put("operation", ops);
        // Whole seconds since startTime, truncated: a start 2500 ms ago yields 2. A startTime of 0
        // means no start was recorded and gives 0, not the seconds since the epoch.
        int time = startTime == 0 ? 0 : (int) ((System.currentTimeMillis() - startTime) / 1000);
        map.put("time_duration", "" + time);
        map.put("traceId", vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId());
        map.put("cache", "" + vidTemplate.isCurrentCacheData());
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Templates_Preview_Page_Result_V1_0_0", map);
    }

    public void reportTemplateSlide(String action) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("slide", action);
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Templates_Preview_Page_Slide_V1_0_0", map);
    }

    /**
     * Pairs the measured frame rate with the device model from Build.MODEL and the beauty template
     * id.
     */
    public void reportRecordPerformance(int frameRate, String beautyTemplateTtid) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("frameRate", String.valueOf(frameRate));
        map.put("model", Build.MODEL);
        map.put("beautyId", beautyTemplateTtid);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Record_Performance_V1_0_0", map);
    }


    /**
     * Template_Exposure_V1_0_0
     */
    public void reportTemplateExposure(VidTemplate vidTemplate, String temCategoryId, String temCategoryName, String from) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap map = new HashMap<>();
        String templateName = "";
        if (TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())) {
            templateName = vidTemplate.getTitle();
        } else {
            templateName = vidTemplate.getTitleFromTemplate();
        }
        map.put("template_name", templateName);
        map.put("template_id", vidTemplate.getTtid());
        map.put("template_type", vidTemplate.getTypeName());
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", temCategoryId);
        map.put("category_name", temCategoryName);
        map.put("traceId", vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId());
        map.put("from", from);

        // Records whether H.265 is in use and which URL key VideoUrlHelper selects for this
        // template.
        boolean shouldUseH265 = VideoUrlHelper.INSTANCE.shouldUseH265();
        map.put("supportH265", shouldUseH265 ? "true" : "false");
        String selectedPropertyKey = VideoUrlHelper.selectUrlKey(vidTemplate);
        map.put("h265_type", selectedPropertyKey);
        map.put("cache", "" + vidTemplate.isCurrentCacheData());

        String pushId = BaseApp.Companion.getPushId();
        map.put("pushId", pushId);

        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Template_Exposure_V1_0_0", map);
    }

    /**
     * 上传 可以成功 视频 统计
     */
    public void reportVideoUpload(String from, long filter, long theme, String music, String musicType, String musicAutomatic, int subtitleCount, int coverTitleCount,
                                  int stickerCount, boolean isRotate, boolean isTrim, boolean isCrop, boolean isDraft, int badge, int filterCount, boolean isWhatsUpPrecise,
                                  ToolStep value, List<ToolStep> list) {
        if (userBehaviorService == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("filter", Long.toHexString(filter));
        map.put("theme", Long.toHexString(theme));
        map.put("music", music);
        map.put("music_type", musicType);
        map.put("music_selection", musicAutomatic);
        map.put("subtitle_count", String.valueOf(subtitleCount));
        map.put("cover_title_ccount", String.valueOf(coverTitleCount));
        map.put("sticker_count", String.valueOf(stickerCount));
        map.put("is_rotated", isRotate ? "yes" : "no");
        map.put("is_trimed", isTrim ? "yes" : "no");
        map.put("is_cropped", isCrop ? "yes" : "no");
        map.put("is_draft", isDraft ? "yes" : "no");
        map.put("facial_count", String.valueOf(badge));
        map.put("filter_shooting_count", String.valueOf(filterCount));
        map.put("is_whatsapp", isWhatsUpPrecise ? "yes" : "no");
        // value must be non-null, and its name() is sent as the entry step.
        map.put("entry", value.name());
        try {
            // Reads a flag from the shared object cache under a fixed key. If the cached value is
            // null or not a Boolean, the cast or unboxing throws, the stack trace is printed, and
            // the privacy key is left out.
            Boolean isPrivate = (Boolean) SparseObjectCache.getInstance().takeObject(111111);
            String privateValue = "no";
            if (isPrivate) {
                privateValue = "yes";
            }
            map.put("privacy", privateValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joins the step names with dashes in list order, e.g. [A, B, C] gives "A-B-C". An empty
        // list gives an empty string, and a null list leaves the key out.
        if (list != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                stringBuffer.append(list.get(i).name());
                if (i != list.size() - 1) {
                    stringBuffer.append("-");
                }
            }
            map.put("entry_all", stringBuffer.toString());
        }
        userBehaviorService.onKVEvent(ContextHolder.getContext(), "Video_Upload_Video_Status_V1_0_0", map);
    }
}
