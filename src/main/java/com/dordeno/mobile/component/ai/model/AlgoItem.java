/*
 * Pairs an algorithm model type with an optional platform. The platform stays -1 when the
 * single-argument constructor is used.
 */
package com.dordeno.mobile.component.ai.model;

public class AlgoItem {

    // 算法模型类型
    public int algoType;

    // 平台
    public int platform = -1;

    public AlgoItem(int algoType) {
        this.algoType = algoType;
    }

    public AlgoItem(int algoType, int platform) {
        this(algoType);
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAlgoType() {
        return algoType;
    }

}
