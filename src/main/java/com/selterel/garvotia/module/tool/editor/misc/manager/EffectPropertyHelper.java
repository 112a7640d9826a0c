/*
 * Manages one engine effect stored on a clip at DEFAULT_EFFECT_INDEX, driven by a single fixed
 * template. The constructor resolves that template's property descriptions and file path.
 * loadPropertyData first ensures the effect exists through applyEffect, then reads the current
 * value of each described property. setPropertyData writes values back to the same effect.
 * applyEffect adds or updates the effect when a path is given and removes it when the path is
 * empty.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QStyle.QEffectPropertyData;
import jallarix.engine.base.QStyle.QEffectPropertyInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public class EffectPropertyHelper {
    public static final Long TEMPLATE_TTID = 5404319552844595209L;
    public static final int DEFAULT_EFFECT_INDEX = -10;
    public static final Float DEFAULT_RATIO = 0.5f;

    public QStyle.QEffectPropertyInfo propertyInfos[] = null;
    public QEffectPropertyData propertyData[] = null;
    /**
     * Held weakly, so the helper does not keep the engine alive. If the reference has been
     * cleared, applyEffect gets null and returns 1 without touching the clip.
     */
    public WeakReference<QEngine> engineRef = null;
    public String filePath = "";

    public EffectPropertyHelper(QEngine mEngine) {
        engineRef = new WeakReference<>(mEngine);
        propertyInfos = QStyle.getIEPropertyInfo(mEngine, TEMPLATE_TTID);
        // Resolved once here. The template service must know this ttid, because the returned
        // template is dereferenced directly.
        filePath = ModuleServiceMgr.getService(ITemplateService2.class)
                .getVidTemplateByTtidLong(TEMPLATE_TTID).getFilePath();
    }

    /**
     * Returns 0 on success and 1 on any failure, stopping at the first non-zero engine result. A
     * null engine or clip fails at once.
     */
    public static int applyEffect(QEngine engine, String filePath, int configID, boolean isClipEffect, QClip mClip) {
        if (engine == null || mClip == null) {
            return 1;
        }
        // A null or empty path means remove: any existing effect at the index is taken off the
        // clip and destroyed.
        if (!TextUtils.isEmpty(filePath)) {
            QEffect effect = EffectHelper.getClipEffect(mClip, DEFAULT_EFFECT_INDEX, 0);
            boolean hasAdded = false;
            // An effect already on the clip is reused. Only a newly created one sets hasAdded, so
            // it can be removed again if the file path cannot be set.
            if (effect == null) {
                effect = new QEffect();
                int result = effect.create(engine, 1, 2, DEFAULT_EFFECT_INDEX, DEFAULT_RATIO);
                if (result != 0) {
                    return 1;
                }

                result = mClip.insertEffect(effect);
                if (result != 0) {
                    return 1;
                }
                hasAdded = true;
            }

            int result = effect.setProperty(4128, false);
            if (result != 0) {
                return 1;
            }

            result = effect.setProperty(4103, filePath);
            if (result != 0) {
                if (hasAdded) {
                    mClip.removeEffect(effect);
                }
                return 1;
            }

            result = EffectHelper.setEffectExported(isClipEffect, effect);
            if (result != 0) {
                return 1;
            }

            result = EffectHelper.setEffectRange(isClipEffect, 0, 0, effect);
            if (result != 0) {
                return 1;
            }

            result = effect.setProperty(4120, configID);
            if (result != 0) {
                return 1;
            }


        } else {
            QEffect effect = EffectHelper.getClipEffect(mClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect != null) {
                mClip.removeEffect(effect);
                effect.destory();
            }
        }
        return 0;
    }

    /**
     * 设置特效属性数值
     */
    public static int setPropertyData(QClip mClip, QEffectPropertyData data[]) {
        // Returns the code from the last non-null entry written, so earlier codes are overwritten.
        // Returns 0 when the clip or its effect is missing.
        int result = 0;
        if (mClip != null) {
            QEffect effect = EffectHelper.getClipEffect(mClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect != null) {
                for (QEffectPropertyData dt : data) {
                    if (dt != null) {
                        result = effect.setProperty(4129, dt);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取特效属性数值
     */
    public void loadPropertyData(QClip mClip) {
        if (propertyInfos != null && propertyInfos.length > 0) {
            applyEffect(engineRef.get(), filePath, 0, true, mClip);
            QEffect effect = EffectHelper.getClipEffect(mClip, DEFAULT_EFFECT_INDEX, 0);
            if (effect == null) {
                return;
            }
            int i = 0;
            // Results are packed from the front, so each null read leaves a null slot at the end.
            // For example, three properties with the second unreadable give [d0, d2, null].
            propertyData = new QEffectPropertyData[propertyInfos.length];
            for (QEffectPropertyInfo itemInfo : propertyInfos) {
                QEffectPropertyData data = effect.getEffectPropData(itemInfo.id);
                if (data != null) {
                    propertyData[i++] = data;
                }
            }
        }

    }

}
