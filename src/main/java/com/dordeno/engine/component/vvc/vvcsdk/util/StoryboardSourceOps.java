/*
 * Wraps calls into VVCEffectUtil and StoryboardClipUtils for one source model on one storyboard,
 * after isValidInput rejects a null storyboard or model. On that rejection the boolean methods
 * return false and the int methods return 1.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;

import jallarix.engine.storyboard.QStoryboard;

public class StoryboardSourceOps {

    public static boolean isSourceDeletable(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            return false;
        }
        // True only when validateModel returns 0; any other code gives false.
        int ret = VVCEffectUtil.validateModel(storyboard, m);
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSourceReversible(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            return false;
        }
        // The boolean from addKeyedEffect is passed straight back.
        boolean ret = VVCEffectUtil.addKeyedEffect(storyboard, m);
        return ret;
    }

    public static int getSourceState(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            // A null storyboard or model gives 1 without calling applyClipSource.
            return 1;
        }

        return StoryboardClipUtils.applyClipSource(storyboard, m);
    }

    public static int getSourceCount(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            return 1;
        }
        return VVCEffectUtil.applySourceModel(storyboard, m);
    }


    public static boolean isSourceSpeedAdjustable(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            return false;
        }
        // True only when VVCEffectUtil.setVolume returns 0.
        int rt = VVCEffectUtil.setVolume(storyboard, m);
        return rt == 0;
    }

    public static boolean isSourceVolumeAdjustable(QStoryboard storyboard, VVCSourceModel m) {
        if (!isValidInput(storyboard, m)) {
            return false;
        }
        // True only when VVCEffectUtil.setText returns 0.
        int rt = VVCEffectUtil.setText(storyboard, m);
        return rt == 0;
    }

    /**
     * Guard shared by every method here: both arguments must be non-null.
     */
    public static boolean isValidInput(QStoryboard storyboard, VVCSourceModel m) {
        return storyboard != null && m != null;
    }
}
