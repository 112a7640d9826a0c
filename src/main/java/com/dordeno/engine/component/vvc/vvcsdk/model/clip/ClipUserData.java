/*
 * Holds user data for a clip and is marked @Keep. Both constructors set every string to empty, so
 * the strings start out non-null.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.clip;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public class ClipUserData implements Cloneable {
    /**
     * Stays -1 unless the int constructor supplies a mode.
     */
    public int cropRatioMode = -1;
    public String aiEffectTemplateCode;
    public String originPath;
    public String creatorId;

    public ClipUserData() {
        aiEffectTemplateCode = "";
        originPath = "";
        creatorId = "";
    }

    public ClipUserData(int mode) {
        this.cropRatioMode = mode;
        aiEffectTemplateCode = "";
        originPath = "";
        creatorId = "";
    }
}
