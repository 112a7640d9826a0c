/*
 * Contract for applying a theme described by an EffectObject and returning the resulting QEffect
 * through EffectCallback. It also lets callers restore the current theme object or create new
 * ones.
 */
package com.selterel.mobile.engineapi.api.effect;

import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.effect.object.EffectObject;

import jallarix.engine.clip.QEffect;

public interface EffectApi extends ApiDependencies {
    void applyTheme(EffectObject object, EffectCallback callback);

    void load();

    EffectObject createObject(String filePath, long ttidLong);

    EffectObject getCurrentObject();

    interface EffectCallback extends ResultCallback<QEffect> {
    }
}
