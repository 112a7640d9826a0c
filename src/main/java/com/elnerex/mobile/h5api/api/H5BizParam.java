/*
 * Holds one extra start parameter: its long and short key, value type, and default value.
 */
package com.elnerex.mobile.h5api.api;

/** A start parameter a business adds to the parser: long and short key, type, default. */
public class H5BizParam {
    public String longName;
    public String shortName;
    public H5Param.ParamType type;
    /**
     * Used as the value when neither key is present.
     */
    public Object defaultValue;

    public H5BizParam(String longName, String shortName, H5Param.ParamType type, Object defaultValue) {
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }
}
