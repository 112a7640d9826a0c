/*
 * Static helpers over the jallarix engine clip API. They count, fetch and scan the effects of one
 * clip group, read a template's subtype, and write an effect's range and user data through numeric
 * property keys. Every group lookup goes through getEffectCount or getGroupEffect, which always
 * pass group type 2 to the clip and return 0 or null when the clip is null. getMaxEffectValue and
 * getStoryboardEffect are built on those two lookups.
 */
package com.lorlavia.mobile.project;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QUserData;
import jallarix.engine.storyboard.QStoryboard;

public class EditorUtils {
    public static final String TAG = "Editor_utils";

    /**
     * 将 value 四舍五入到 step 的整数倍
     *
     * @param value
     * @return
     */
    public static int alignToStep(int value, int step) {
        // Adding half a step before integer division rounds to the nearest multiple, with halves
        // rounding up: with step 1000, 1499 gives (1499 + 500) / 1000 * 1000 = 1000 and 1500 gives
        // 2000; a step of zero or less returns the value unchanged.
        if (step > 0) {
            return ((value + (step / 2)) / step) * step;
        }
        return value;
    }

    /**
     * A null clip reports zero effects, so loops driven by this count do not run.
     */
    public static int getEffectCount(QClip clip, int idxGroup) {
        if (clip != null) {
            return clip.getEffectCountByGroup(2,
                    idxGroup);
        }
        return 0;
    }

    /**
     * maxValue acts as a floor: it is returned when the group is empty or no effect's property
     * 4100 is larger. For example, a floor of 1.0 with effect values 0.5 and 2.5 returns 2.5.
     */
    public static float getMaxEffectValue(QClip clip, int groupId,
                                          float maxValue) {
        float value = maxValue;
        int count = getEffectCount(clip, groupId);
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                QEffect effect = getGroupEffect(clip, groupId, i);
                if (effect != null) {
                    // The property is cast to Float and then unboxed for the comparison, so it
                    // must be a non-null Float.
                    Float fValue = (Float) effect
                            .getProperty(4100);
                    if (fValue > value) {
                        value = fValue;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 获取剪辑中指定分组的特效
     *
     * @param clip
     * @param idxGroup
     * @param idxInGroup
     * @return
     */
    public static QEffect getGroupEffect(QClip clip, int idxGroup,
                                         int idxInGroup) {
        // Returns null for a null clip and otherwise passes the request to the clip with group
        // type 2.
        if (clip != null) {
            return clip.getEffectByGroup(2, idxGroup,
                    idxInGroup);
        }
        return null;
    }

    /**
     * 获取故事板数据剪辑中的特效
     * @param boardObj
     * @return
     */
    public static QEffect getStoryboardEffect(QStoryboard boardObj,
                                              int idxGroup, int idxInGroup) {
        // boardObj must be non-null because getDataClip is called on it directly; a null data clip
        // still yields null through getGroupEffect.
        return getGroupEffect(boardObj.getDataClip(), idxGroup, idxInGroup);
    }

    /**
     * True only when the engine reports subtype 1 for the template id.
     */
    public static boolean isSubTypeOne(long templateId) {
        int nSubType = QStyle.QTemplateIDUtils.getTemplateSubType(templateId);
        if (nSubType == 1) {
            return true;
        }
        return false;
    }

    /**
     * 设置效果范围
     *
     * @param effect
     * @param bFullRange
     * @param iTime
     * @param iLength
     * @return
     */
    public static int setEffectRange(QEffect effect, boolean bFullRange,
                                     int iTime, int iLength) {
        // Holds the setProperty return code, which is passed back to the caller unchanged.
        int result = 0;
        if (bFullRange) {
            // The full-range case writes a range with start 0 and length -1 and ignores iTime and
            // iLength.
            result = effect.setProperty(4098,
                    new QRange(0, -1));
        } else {
            result = effect.setProperty(4098,
                    new QRange(iTime, iLength));
        }
        return result;
    }

    /**
     * 设置效果用户数据
     *
     * @param bHide
     * @param strDesc
     * @param effect
     * @return
     */
    public static int setEffectUserData(boolean bHide, String strDesc,
                                        QEffect effect) {
        int nRet;
        // getBytes uses the platform default charset, so the stored length depends on that
        // encoding.
        byte[] byteValue = strDesc.getBytes();
        // One extra byte comes first in the buffer. For example, a hidden effect with description
        // "ab" gets a three-byte buffer holding 1, 'a', 'b'.
        QUserData userData = new QUserData(byteValue.length + 1);
        byte[] ucData = userData.getUserData();
        if (userData.getUserDataLength() > 0) {
            // Byte 0 holds the hide flag (1 or 0), and the loop copies the description into bytes
            // 1 to n.
            ucData[0] = (byte) (bHide ? 1 : 0);
            for (int i = 1; i < userData.getUserDataLength(); i++) {
                ucData[i] = byteValue[i - 1];
            }
        }
        nRet = effect.setProperty(4101, userData);
        return nRet;
    }

}
