/*
 * Base for beauty operators, each of which owns one camera engine effect slot. It holds the shared
 * state that subclasses read: the template service looked up on construction, the engines injected
 * through setters, the chosen template id and level, and the property array filled by
 * applyTemplate.
 */
package com.selterel.moblle.camera.api.beauty.operator;

import com.mediarecorder.engine.QBaseCamEngine;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;

public abstract class BeautyOperator {

    public static final String LEVEL_NO = "NO";
    public static final String LEVEL_C = "C";
    public static final String LEVEL_B = "B";
    public static final String LEVEL_A = "A";

    public ITemplateService2 templateService;
    /**
     * Null until a subclass's applyTemplate succeeds; updateEffectValue refuses to run without it.
     */
    public QStyle.QEffectPropertyInfo[] propertyInfos;
    public String beautyLevel;
    public long templateId;

    /**
     * Only stored and read back here; no operator method shown checks it.
     */
    public boolean enabled = false;

    public QBaseCamEngine engine;
    public QEngine qEngine;


    public BeautyOperator() {
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    public abstract void selectBeautyLevel(String level);

    public abstract int updateEffectValue(int type, int progress);

    public abstract int applyTemplate();

    public abstract int removeEffect();

    public long getTemplateId() {
        return templateId;
    }

    public String getBeautyLevel2() {
        return beautyLevel;
    }

    /**
     * Reads the device's beauty level, not the beautyLevel field. Subclasses pass the result to
     * the engine on every set and update call.
     */
    public boolean isBeautyLevelA() {
        return LEVEL_A.equals(AppInitHelper.getDeviceLevel().getBeautyLevel());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setBeautyLevel(String beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setEngine(QBaseCamEngine engine) {
        this.engine = engine;
    }

    public void setQEngine(QEngine qEngine) {
        this.qEngine = qEngine;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
