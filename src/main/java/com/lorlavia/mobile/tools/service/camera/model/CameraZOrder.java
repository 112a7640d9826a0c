/*
 * Assigns z-order values to camera layers. Values tied to effects and AI stickers count up from a
 * base of 0, and unrelated filters and overlays are offset from a base of 100, so the two groups
 * never share a value.
 */
package com.lorlavia.mobile.tools.service.camera.model;

/**
 * 特效滤镜zorder顺序定义
 * <p>
 * 在这里定义zorder，关系的zorder在该范围内，没有关系的zorder，无论是否重叠，都做+1操作以防遮盖问题
 */

public class CameraZOrder {

    private static final int ZORDER_WITH_EFFECT_BASE = 0;
    /**
     * Unrelated layers add a small offset to this base. For example, picture-in-picture is 100 + 5
     * = 105, which is above every effect-group value such as the face sticker's 20.
     */
    private static final int ZORDER_WITHOUT_EFFECT_BASE = 100;

    public static final int ZORDER_FACEBEAUTY = 1;
    public static final int ZORDER_BIG_EYE_SMALL_FACE_TEMPLATE = 2;
    public static final int ZORDER_SMALL_FACE_TEMPLATE = 3;
    public static final int ZORDER_FACE_STICKER = 20;

    //-------------------------------以上和特效/AI贴纸相关，范围从 ZORDER_WITH_EFFECT_BASE 开始-------------------------------

    // 其他无关的效果/滤镜/叠加 从 ZORDER_WITHOUT_EFFECT_BASE 开始算
    // 特殊效果滤镜
    public static final int ZORDER_EFFECT_FILTER = ZORDER_WITHOUT_EFFECT_BASE + 4;
    // 画中画
    public static final int ZORDER_EFFECT_PIP = ZORDER_WITHOUT_EFFECT_BASE + 5;

}
