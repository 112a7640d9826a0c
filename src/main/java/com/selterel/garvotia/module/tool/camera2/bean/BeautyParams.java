/*
 * Holds four beauty-filter settings, level, white, smooth and slim, as plain ints and stores them
 * through PrefUtils. load reads each one under a fixed key and falls back to its DEFAULT_ constant
 * when nothing is stored; save writes the same four keys, so the two methods must keep identical
 * key strings. copyFrom copies all four fields from another instance.
 */
package com.selterel.garvotia.module.tool.camera2.bean;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.PrefUtils;

public class BeautyParams {

    /**
     * Named small ints; DEFAULT_LEVEL uses THREE.
     */
    public interface IntConstants {
        int MAX = Integer.MAX_VALUE;

        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
    }

    public static final int DEFAULT_LEVEL = IntConstants.THREE;
    public static final int DEFAULT_SMOOTH = 60;
    public static final int DEFAULT_WHITE = 45;
    public static final int DEFAULT_SLIM = 45;

    public int level;
    public int white;
    public int smooth;
    public int slim;

    public BeautyParams() {
    }

    public BeautyParams(int level, int white, int smooth, int slim) {
        this.level = level;
        this.white = white;
        this.smooth = smooth;
        this.slim = slim;
    }

    public void copyFrom(BeautyParams params) {
        // A null source leaves every field as it was.
        if (params != null) {
            level = params.level;
            white = params.white;
            smooth = params.smooth;
            slim = params.slim;
        }
    }

    public int getLevel() {
        return level;
    }

    public int getSlim() {
        return slim;
    }

    public int getSmooth() {
        return smooth;
    }

    public int getWhite() {
        return white;
    }

    public void load(Context context) {
        // Each key must match the one used in save, or stored values are never read back and the
        // defaults return.
        setLevel(PrefUtils.getInt(context, "sp_camera_beauty_custom_level",BeautyParams.DEFAULT_LEVEL));
        setSmooth(PrefUtils.getInt(context,"sp_camera_beauty_custom_smooth",BeautyParams.DEFAULT_SMOOTH));
        setWhite(PrefUtils.getInt(context,"sp_camera_beauty_custom_white",BeautyParams.DEFAULT_WHITE));
        setSlim(PrefUtils.getInt(context,"sp_camera_beauty_custom_slim",BeautyParams.DEFAULT_SLIM));
    }

    public void save(Context context) {
        PrefUtils.putInt(context, "sp_camera_beauty_custom_level", getLevel());
        PrefUtils.putInt(context, "sp_camera_beauty_custom_smooth", getSmooth());
        PrefUtils.putInt(context, "sp_camera_beauty_custom_white", getWhite());
        PrefUtils.putInt(context, "sp_camera_beauty_custom_slim", getSlim());
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSlim(int slim) {
        this.slim = slim;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    @Override
    public String toString() {
        // Only level, white and smooth appear in this text.
        return "Level: " + level +
                " White: " + white +
                " Smooth: " + smooth;
    }
}
