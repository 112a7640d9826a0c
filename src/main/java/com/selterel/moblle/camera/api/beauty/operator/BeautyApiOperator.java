/*
 * Maps named beauty levels to template ids and drives a camera engine effect at z-order 1 from
 * them. selectBeautyLevel records the level and template id. applyTemplate then loads that
 * template's file into the engine and fetches its adjustable properties into propertyInfos, which
 * updateEffectValue needs before it can change anything. removeEffect clears the same slot with an
 * empty source. The engines and template service live in BeautyOperator, so setEngine and
 * setQEngine must run before any engine call succeeds.
 */
package com.selterel.moblle.camera.api.beauty.operator;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

import jallarix.engine.base.QStyle;

public class BeautyApiOperator extends BeautyOperator {

    /**
     * Level to template id. LEVEL_NO maps to 0, which makes applyTemplate return 0 without
     * touching the engine. The map is public and mutable.
     */
    public static HashMap<String, Long> LEVEL_TEMPLATE_IDS = new HashMap<>();

    static {
        LEVEL_TEMPLATE_IDS.put(LEVEL_NO, 0L);
        LEVEL_TEMPLATE_IDS.put(LEVEL_C, 4899916394580690273L);
        LEVEL_TEMPLATE_IDS.put(LEVEL_B, 4899916394580690273L);
        LEVEL_TEMPLATE_IDS.put(LEVEL_A, 4899916394580690273L);
    }

    @Override
    public void selectBeautyLevel(String level) {
        // Repeating the current level leaves both the level and the template id unchanged.
        if (level.equals(beautyLevel)) {
            return;
        }

        setBeautyLevel(level);

        Long applyId = LEVEL_TEMPLATE_IDS.get(level);
        // A level missing from the map still gets a template: the same id used for levels A, B and
        // C.
        if (applyId == null) {
            setTemplateId(4899916394580690273L);
        } else {
            setTemplateId(applyId);
        }
    }

    @Override
    public int updateEffectValue(int type, int progress) {
        if (engine == null) {
            return -1;
        }

        if (propertyInfos == null) {
            return -1;
        }

        // Returns -1 when type is past the last property fetched by applyTemplate.
        if (type > propertyInfos.length - 1) {
            return -1;
        }
        QFilterParam param = new QFilterParam();
        param.id = propertyInfos[type].id;
        // Scales the 0–100 progress onto the property's span. With min 0 and max 200, progress 50
        // gives 0.5 * 200 = 100. The result is the span fraction and is not offset by min_value.
        param.value = (int) (progress / 100.0f * (propertyInfos[type].max_value - propertyInfos[type].min_value));
        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.data = param;
        item.type = 1;
        item.ZOrder = 1;
        QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[1];
        items[0] = item;
        return engine.updateEffect(isBeautyLevelA(), items);
    }

    @Override
    public int applyTemplate() {
        if (engine == null) {
            return -1;
        }
        if (templateId == 0) {
            return 0;
        }
        VidTemplate beautyTemplate = templateService.getVidTemplateByTtidLong(templateId);
        if (beautyTemplate == null) {
            AppLogger.error("ICameraPro", "BeautyAPIImpl:lose beautyTemplate");
            return -1;
        }
        QCamEffect[] effects = new QCamEffect[1];
        effects[0] = new QCamEffect();
        effects[0].type = 1;
        effects[0].src = beautyTemplate.getFilePath();
        effects[0].isExported2Video = true;
        effects[0].ZOrder = 1;
        effects[0].isNeedFD = isBeautyLevelA();
        // A non-zero engine result returns before the property query, so propertyInfos keeps
        // whatever an earlier call stored.
        if (engine.setEffect(isBeautyLevelA(), effects) != 0) {
            return -1;
        }

        try {
            propertyInfos = QStyle.getIEPropertyInfo(qEngine, templateId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (propertyInfos == null) {
            return -1;
        }

        return 0;
    }

    @Override
    public int removeEffect() {
        if (engine == null) {
            return -1;
        }
        QCamEffect[] effects = new QCamEffect[1];
        effects[0] = new QCamEffect();
        effects[0].type = 1;
        effects[0].src = "";
        effects[0].isExported2Video = false;
        effects[0].ZOrder = 1;
        effects[0].isNeedFD = false;
        return engine.setEffect(isBeautyLevelA(), effects);
    }
}
