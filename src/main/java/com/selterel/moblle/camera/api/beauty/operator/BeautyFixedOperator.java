/*
 * Applies one fixed beauty template as a cyclic camera engine effect at z-order 2, ignoring the
 * requested level. applyTemplate loads the template file into the engine, then queries its
 * adjustable properties into propertyInfos. updateEffectValue afterwards scales a 0–100 progress
 * onto the first property only. removeEffect clears the z-order 2 slot with an empty source.
 */
package com.selterel.moblle.camera.api.beauty.operator;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import jallarix.engine.base.QStyle;

public class BeautyFixedOperator extends BeautyOperator {


    @Override
    public void selectBeautyLevel(String level) {
        setTemplateId(288230376154335233L);
    }

    @Override
    public int updateEffectValue(int type, int progress) {
        if (engine == null) {
            return -1;
        }

        if (propertyInfos == null) {
            return -1;
        }

        // type serves only as a bounds check; whatever its value, the property at index 0 is the
        // one updated.
        if (type > propertyInfos.length - 1) {
            return -1;
        }
        QFilterParam param = new QFilterParam();
        param.id = propertyInfos[0].id;
        // With min 0 and max 10, progress 70 gives (int)(0.7 * 10) = 7.
        param.value = (int) (progress / 100.0f * (propertyInfos[0].max_value - propertyInfos[0].min_value));

        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.data = param;
        item.type = 1;
        item.ZOrder = 2;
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
        // A missing template returns -1 here without logging, unlike the other two operators.
        if (beautyTemplate == null) {
            return -1;
        }
        QCamEffect[] effects = new QCamEffect[1];
        effects[0] = new QCamEffect();
        effects[0].type = 1;
        effects[0].src = beautyTemplate.getFilePath();
        // Cyclic mode and config index 0 are set here, as BeautyFilterImpl does for filters, but
        // not in the other beauty operators.
        effects[0].isCyclicMode = true;
        effects[0].isExported2Video = true;
        effects[0].cfgIdx = 0;
        effects[0].isNeedFD = true;
        effects[0].ZOrder = 2;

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
        effects[0].isNeedFD = false;
        effects[0].ZOrder = 2;
        return engine.setEffect(isBeautyLevelA(), effects);
    }
}
