/*
 * Holds user data for an effect and is marked @Keep. Both constructors set segMask to -1 and every
 * string to empty, and the int constructor also sets the crop ratio mode.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.effect;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public class EffectUserData implements Cloneable {
    /**
     * Stays -1 unless the int constructor supplies a mode.
     */
    public int cropRatioMode = -1;//裁剪比例
    public String aiEffectTemplateCode;//AI效果模版code
    public int segMask;//蒙版分割标记，默认-1
    public String originPath;//原始素材路径
    public String creatorId;
    public EffectUserData() {
        segMask = -1;
        aiEffectTemplateCode = "";
        originPath = "";
        creatorId = "";
    }

    public EffectUserData(int cropRatioMode) {
        this.cropRatioMode = cropRatioMode;
        segMask = -1;
        aiEffectTemplateCode = "";
        originPath = "";
        creatorId = "";
    }
}
