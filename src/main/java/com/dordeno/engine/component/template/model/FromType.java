package com.dordeno.engine.component.template.model;

/**
 * 模板来源
 */
public enum FromType {

    Local(1),
    SDCard(2),
    /**
     * SDCard records are the ones whose files are checked for existence when the cache loads.
     */
    DEV(3); // 放在 Assets 目录下的默认模板的来源。

    /**
     * The stored int codes are 1, 2 and 3.
     */
    public int value;

    FromType(int v){
        value = v;
    }

    public int value(){
        return value;
    }
}
