/*
 * Reads and overwrites the static duration-scale float inside ValueAnimator by reflection, so
 * animator durations in this process can be forced back to normal speed. Each public method looks
 * the field up again through getDurationScaleField instead of caching it.
 */
package com.selterel.garvotia.module.tool.music.util;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * 工具类，通过反射读取或重置 ValueAnimator 的动画播放速率。
 * <p>
 * {@link #getDurationScale()}：得到系统的动画播放速率，读取失败时返回 -1
 * {@link #resetDurationScale()}：重置系统的动画播放速率为 1。
 * {@link #restoreDurationScale()}：速率不为 1 时将其重置为 1。
 */
public class AnimatorScaleUtils {

    public static float getDurationScale() {
        float f = -1.0f;
        try {
            Field durationScale = getDurationScaleField();
            f = durationScale.getFloat(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @NonNull
    public static Field getDurationScaleField() throws NoSuchFieldException {
        // The field is static, so later getFloat and setFloat calls pass null as the instance;
        // setAccessible lets reflection reach a field that is not public.
        Field declaredField = ValueAnimator.class.getDeclaredField("sDurationScale");
        declaredField.setAccessible(true);
        return declaredField;
    }

    /**
     * 重置系统的动画播放速率为 1。
     */
    public static void resetDurationScale() {
        try {
            Field durationScale = getDurationScaleField();
            durationScale.setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 速率不为 1 时将其重置为 1。
     */
    public static void restoreDurationScale() {
        // Exact float comparison: a failed read returns -1, which also differs from 1, so the
        // reset is still attempted in that case.
        if (getDurationScale() != 1.0f) {
            resetDurationScale();
        }
    }

}
