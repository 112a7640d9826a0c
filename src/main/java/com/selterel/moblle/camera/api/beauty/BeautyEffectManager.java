/*
 * Keeps a process-wide map from an effect type string to its BeautyOperator, creating operators
 * lazily. prepareEffect builds the operator if absent, then on every call binds the camera and app
 * engines and selects a level from the device level entity. getEffect only looks up or creates an
 * operator, without that setup. clear empties the map, so later calls create new operators.
 */
package com.selterel.moblle.camera.api.beauty;

import com.mediarecorder.engine.QBaseCamEngine;
import com.dordeno.vivashow.entity.DeviceLevelEntity;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.selterel.moblle.camera.api.beauty.operator.BeautyApiOperator;
import com.selterel.moblle.camera.api.beauty.operator.BeautyFaceOperator;
import com.selterel.moblle.camera.api.beauty.operator.BeautyFixedOperator;
import com.selterel.moblle.camera.api.beauty.operator.BeautyOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.QEngine;

public class BeautyEffectManager {
    public static final String WHITE_TYPE = "beauty_type_white";
    public static final String FACE_TYPE = "beauty_type_face";
    public static final String BIG_EYE_TYPE = "beauty_type_big_eye";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and JVM
     * class initialization runs that only once.
     */
    private static class EffectManagerHolder {
        private final static BeautyEffectManager INSTANCE = new BeautyEffectManager();

        private static BeautyEffectManager get() {
            return INSTANCE;
        }
    }

    /**
     * Keyed by the type constants; the same operator object is returned for a type until clear
     * runs.
     */
    private HashMap<String, BeautyOperator> effects = new HashMap<>();

    public static BeautyEffectManager getInstance() {
        return EffectManagerHolder.get();
    }

    /**
     * Operators created here get no engines and no selected level; only prepareEffect sets those.
     */
    public BeautyOperator getEffect(String type) {
        BeautyOperator beautyOperator = effects.get(type);
        if (null == beautyOperator) {
            if (WHITE_TYPE.equals(type)) {
                beautyOperator = new BeautyApiOperator();
            } else if (FACE_TYPE.equals(type)) {
                beautyOperator = new BeautyFaceOperator();
            }
            effects.put(type, beautyOperator);
        }
        return beautyOperator;
    }


    public BeautyOperator prepareEffect(String type, QBaseCamEngine engine, QEngine qEngine) {
        BeautyOperator operator = effects.get(type);
        DeviceLevelEntity deviceLevel = AppInitHelper.getDeviceLevel();

        if (null == operator) {
            if (WHITE_TYPE.equals(type)) {
                operator = new BeautyApiOperator();
            } else if (FACE_TYPE.equals(type)) {
                operator = new BeautyFaceOperator();
            } else if (BIG_EYE_TYPE.equals(type)) {
                operator = new BeautyFixedOperator();
            }
            effects.put(type, operator);
        }
        // WHITE_TYPE and BIG_EYE_TYPE both use getBeautyLevel. FACE_TYPE uses the deformation
        // level converted with String.valueOf, so selectBeautyLevel always receives a String.
        String qeDLevel = deviceLevel.getBeautyLevel();
        if (WHITE_TYPE.equals(type)) {
            qeDLevel = deviceLevel.getBeautyLevel();

        } else if (FACE_TYPE.equals(type)) {
            qeDLevel = String.valueOf(deviceLevel.getDeformationLevel());
        }
        // Engines and level are set again even on a cached operator, so each call follows the
        // engines passed in.
        operator.setEngine(engine);
        operator.setQEngine(qEngine);
        operator.selectBeautyLevel(qeDLevel);
        return operator;
    }

    public void clear() {
        effects.clear();
    }

    public List<BeautyOperator> getAllEffects() {
        // Returns a copy, so a caller iterating it is not affected by later puts or a clear.
        return new ArrayList<>(effects.values());
    }
}
