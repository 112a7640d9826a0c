/*
 * Holds the storyboard flag threshold and gathers template codes from source models.
 * getTemplateCodes returns null for a null or empty list, but an empty list when no model has a
 * non-empty code.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;

import java.util.ArrayList;
import java.util.List;

public class SourceTemplateCodes {

    /**
     * hasHighFlag needs a flag strictly above this value, while isHighFlagExact matches it
     * exactly.
     */
    public static final long HIGH_FLAG_MASK = 72057594037927936L;


    public static List<String> getTemplateCodes(List<VVCSourceModel> sourceModels) {
        if (sourceModels == null || sourceModels.size() == 0) {
            return null;
        }
        List<String> templateCodes = new ArrayList();
        for (VVCSourceModel clipModel : sourceModels) {
            String templateCode = clipModel.getTemplateCode();
            if (!TextUtils.isEmpty(templateCode)) {
                templateCodes.add(templateCode);
            }
        }
        return templateCodes;
    }


    public static boolean isHighFlagExact(long flag) {
        return HIGH_FLAG_MASK == flag;
    }
}
