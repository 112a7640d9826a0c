/*
 * Attaches a template effect at the fixed index DEFAULT_EFFECT_INDEX to a clip, and reads and
 * writes its per-property data. The constructor keeps a weak reference to the engine and looks up
 * the template's property infos and file path by TEMPLATE_TTID. loadPropertyData calls applyEffect
 * to create or reuse the effect on a clip, then fills propertyData from it in propertyInfos order.
 * Callers edit those entries and pass them back through applyPropertyData. applyEffect returns 0
 * for success and 1 for failure.
 */
package com.selterel.moblle.camera.api.pip;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public class PipEffectHelper {

    public static final int DEFAULT_EFFECT_INDEX = -10;
    public static final Long TEMPLATE_TTID = 5404319552844595209L;
    public static final Float DEFAULT_SCALE = 0.5f;

    public QStyle.QEffectPropertyInfo[] propertyInfos = null;
    public QStyle.QEffectPropertyData[] propertyData = null;

    /**
     * Held weakly, so once the engine is collected, loadPropertyData passes null to applyEffect,
     * which then returns 1.
     */
    public WeakReference<QEngine> engineRef = null;
    //模板路径
    public String filePath = "";

    /**
     * 从样式配置中获取 propertyInfo 及模板路径
     */
    public PipEffectHelper(QEngine streamEngine) {

        engineRef = new WeakReference<>(streamEngine);

        propertyInfos = QStyle.getIEPropertyInfo(streamEngine, TEMPLATE_TTID);

        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        filePath = templateService.getVidTemplateByTtidLong(TEMPLATE_TTID).getFilePath();

    }

    /**
     * With a non-empty filePath, reuses or creates the effect at DEFAULT_EFFECT_INDEX and sets its
     * template, export flag, range and start position. With an empty path, removes and destroys
     * any existing one. A null engine or clip gives 1.
     */
    public static int applyEffect(QEngine streamEngine, String filePath, int startPos,
                                  boolean isExported2Video, QClip refClip) {
        if (streamEngine == null || refClip == null) {
            return 1;
        }
        boolean bExist;
        int resultCode;
        QEffect effect;

        if (!TextUtils.isEmpty(filePath)) {

            // bExist records whether the effect was already on the clip, so a failed template load
            // removes only an effect inserted by this call.
            bExist = true;
            effect = EffectHelper.getClipEffect(refClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect == null) {
                bExist = false;
                effect = new QEffect();
                if (effect.create(streamEngine, 1, 2, DEFAULT_EFFECT_INDEX, DEFAULT_SCALE) != 0) {
                    return 1;
                }
                if (refClip.insertEffect(effect) != 0) {
                    return 1;
                }
            }

            if (effect.setProperty(4128, false) != 0) {
                return 1;
            }
            resultCode = effect.setProperty(4103, filePath);
            if (resultCode != 0) {
                if (!bExist)
                    refClip.removeEffect(effect);
                return 1;
            }

            if (EffectHelper.setEffectExported(isExported2Video, effect) != 0) {
                return 1;
            }
            if (EffectHelper.setEffectRange(isExported2Video, 0, 0, effect) != 0) {
                return 1;
            }

            if (effect.setProperty(4120, startPos) != 0) {
                return 1;
            }

        } else {
            effect = EffectHelper.getClipEffect(refClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect != null) {
                refClip.removeEffect(effect);
                effect.destory();
            }
        }
        return 0;
    }

    /**
     * Sets each non-null entry on the clip's effect in array order and returns the code of the
     * last entry set, or 0 when the clip, the effect or every entry is null; data must be non-null
     * once the effect exists.
     */
    public static int applyPropertyData(QClip refClip, QStyle.QEffectPropertyData[] data) {
        int ret = 0;
        if (refClip != null) {
            QEffect effect = EffectHelper.getClipEffect(refClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect != null) {
                int size = data.length;
                for (int i = 0; i < size; i++) {
                    QStyle.QEffectPropertyData propertyData = data[i];
                    if (propertyData != null) {
                        ret = effect.setProperty(4129, propertyData);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 从 pip 模板 解析 获取 QEffectPropertyData
     */
    public void loadPropertyData(QClip pipClip) {

        // With no property infos, returns before touching propertyData, so entries from an earlier
        // clip remain.
        if (propertyInfos == null || propertyInfos.length <= 0) {
            return;
        }

        // The result is not checked; the lookup below returns early when no effect was attached,
        // again leaving propertyData unchanged.
        applyEffect(engineRef.get(), filePath, 0, true, pipClip);

        QEffect effect = EffectHelper.getClipEffect(pipClip, DEFAULT_EFFECT_INDEX, 0);
        if (effect == null) {
            return;
        }

        // Each slot holds the data of the property info at the same index, so the callers' fixed
        // slots name the same properties; a property with no data leaves its slot null.
        propertyData = new QStyle.QEffectPropertyData[propertyInfos.length];
        int index = 0;
        for (QStyle.QEffectPropertyInfo info : propertyInfos) {
            QStyle.QEffectPropertyData effectPropertyData = effect.getEffectPropData(info.id);
            if (effectPropertyData != null) {
                propertyData[index] = effectPropertyData;
            }
            index++;
        }
    }

}
