/*
 * Runs one face-related beauty template as a camera engine effect at z-order 3, with face
 * detection requested both when applying and when removing. Any level other than "0" selects one
 * fixed template id. "0" selects id 0, which makes applyTemplate succeed without touching the
 * engine. After a successful apply, propertyInfos holds the template's adjustable properties,
 * which updateEffectValue indexes by type. removeEffect resets the z-order 3 slot with an empty
 * source.
 */
package com.selterel.moblle.camera.api.beauty.operator;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.base.QStyle;

public class BeautyFaceOperator extends BeautyOperator {

    private static final String TAG = "ICameraPro";

    @Override
    public void selectBeautyLevel(String level) {
        // Compares against "0" rather than LEVEL_NO, and never stores the level in beautyLevel.
        if ("0".equals(level)) {
            setTemplateId(0);
        } else {
            setTemplateId(288230376154333446L);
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

        if (type > propertyInfos.length - 1) {
            return -1;
        }
        QFilterParam param = new QFilterParam();
        param.id = propertyInfos[type].id;
        // Progress 25 on a property with min 0 and max 100 yields 25; min_value is used only to
        // size the span.
        param.value = (int) (progress / 100.0f * (propertyInfos[type].max_value - propertyInfos[type].min_value));
        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.data = param;
        item.type = 1;
        item.ZOrder = 3;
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
            AppLogger.error(TAG, "BeautyFaceOperator:lose beautyTemplate");
            return -1;
        }
        QCamEffect[] effects = new QCamEffect[1];
        effects[0] = new QCamEffect();
        effects[0].type = 1;
        effects[0].src = beautyTemplate.getFilePath();
        effects[0].isExported2Video = true;
        effects[0].ZOrder = 3;
        effects[0].isNeedFD = true;
        if (engine.setEffect(isBeautyLevelA(), effects) != 0) {
            return -1;
        }

        // Exceptions from the property query are printed and swallowed. The null check below turns
        // a failed first fetch into -1, while an array from an earlier apply would remain.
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
        effects[0].ZOrder = 3;
        effects[0].isNeedFD = true;
        return engine.setEffect(isBeautyLevelA(), effects);
    }
}
