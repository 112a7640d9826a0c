/*
 * Describes one processing step as a type code plus sixteen optional sub-configurations, each
 * built by its own parser class from one key of the step's JSON. fromJson reads every
 * sub-configuration with optString and passes that text to the class's parse, which parses it
 * again. Because optString turns a nested object into its JSON text, both a nested object and a
 * string holding JSON work. A missing key yields an empty string, which leaves that field null.
 * PreprocessEvent calls fromJson for each entry of its process_events array.
 */
package com.dordeno.mobile.engine.composite.local.event;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.event.pre.FaceThemeConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.HeadRectangleConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.HeadSegmentAppConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.HumanSegmentConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.MaskRateConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.MergeConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.ModelImageConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.ModelImageConfig2;
import com.dordeno.mobile.engine.composite.local.event.pre.ModelUrlConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.PaddingConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.ProjectModelConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.RateModelConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.RectangleConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.SimilarConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.SkySegmentConfig;
import com.dordeno.mobile.engine.composite.local.event.pre.TransparentMaskConfig;

import org.json.JSONObject;

public class HeadEvent {
    /**
     * Defaults to 1 here, and fromJson also uses 1 when process_event_type is absent.
     */
    public int type = 1;
    public PaddingConfig imageCropEvent;
    public HumanSegmentConfig humanSegmentEvent;
    public RectangleConfig hairSegmentEvent;
    public SkySegmentConfig skySegmentEvent;
    public MaskRateConfig clothingSegmentEvent;
    public HeadRectangleConfig headSegmentEvent;
    public FaceThemeConfig cartoonEvent;
    public MergeConfig mergeEvent;
    public ModelUrlConfig deepMergeEvent;
    public SimilarConfig similarEvent;
    public TransparentMaskConfig timePointEvent;
    public ProjectModelConfig tencentMergeEvent;
    public ModelImageConfig2 styleEvent;
    public ModelImageConfig changeEvent;
    public RateModelConfig faceChangeEvent;
    public HeadSegmentAppConfig headSegmentAppEvent;

    /**
     * Returns null for null or empty text, and also for malformed text, since any Throwable from
     * JSON parsing is swallowed; callers must null-check.
     */
    public static HeadEvent parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        HeadEvent result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Missing keys never throw; each sub-field simply stays null, so an empty object {} gives a
     * type-1 event with every sub-configuration null.
     */
    public static HeadEvent fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HeadEvent event = new HeadEvent();
        event.type = json.optInt("process_event_type", 1);

        // If a value is text that does not parse as JSON, only this field becomes null, because
        // each parse swallows its own errors, and the rest of the event is still built.
        event.imageCropEvent = PaddingConfig.parse(json.optString("image_crop_event"));
        event.humanSegmentEvent = HumanSegmentConfig.parse(json.optString("image_human_segment_event"));
        event.hairSegmentEvent = RectangleConfig.parse(json.optString("image_hair_segment_event"));
        event.skySegmentEvent = SkySegmentConfig.parse(json.optString("image_sky_segment_event"));
        event.clothingSegmentEvent = MaskRateConfig.parse(json.optString("image_clothing_segment_event"));
        event.headSegmentEvent = HeadRectangleConfig.parse(json.optString("image_head_segment_event"));
        event.cartoonEvent = FaceThemeConfig.parse(json.optString("image_cartoon_event"));
        event.mergeEvent = MergeConfig.parse(json.optString("image_merge_event"));
        event.deepMergeEvent = ModelUrlConfig.parse(json.optString("image_deep_merge_event"));
        event.similarEvent = SimilarConfig.parse(json.optString("image_similar_event"));
        event.timePointEvent = TransparentMaskConfig.parse(json.optString("video_time_point_event"));
        event.tencentMergeEvent = ProjectModelConfig.parse(json.optString("tencent_image_merge_event"));
        event.styleEvent = ModelImageConfig2.parse(json.optString("image_style_event"));
        event.changeEvent = ModelImageConfig.parse(json.optString("image_change_event"));
        event.faceChangeEvent = RateModelConfig.parse(json.optString("video_face_change_event"));
        event.headSegmentAppEvent = HeadSegmentAppConfig.parse(json.optString("image_head_segment_app_event"));
        return event;
    }
}
