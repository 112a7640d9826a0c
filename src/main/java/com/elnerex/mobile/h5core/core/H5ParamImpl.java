/*
 * Describes one launch parameter that can arrive under a long or a short key, and folds it into a
 * single typed entry in a Bundle. The constructor fixes both key names, one of four value types
 * and a default. unify then reads whichever key is present, converts the value and writes it back,
 * so later lookups need only the long name.
 */
package com.elnerex.mobile.h5core.core;

import android.os.Bundle;

import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5core.util.H5Utils;

public class H5ParamImpl {
    private String longName;
    private String shortName;
    private H5Param.ParamType type;
    private Object defaultValue;

    public H5ParamImpl(String longName, String shortName, H5Param.ParamType type, Object defaultValue) {
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public Object getDefaulValue() {
        return this.defaultValue;
    }

    public String getLongName() {
        return this.longName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public H5Param.ParamType getType() {
        return this.type;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setType(H5Param.ParamType type) {
        this.type = type;
    }

    // Stores the value under the long name (short name wins if both are present) and drops the short key.
    public Bundle unify(Bundle param, boolean unifyNull) {
        // With unifyNull false and neither key present, the bundle comes back untouched; with
        // unifyNull true, the default is written under the long name even when no key was given.
        if (!(unifyNull || H5Utils.contains(param, this.longName) || H5Utils.contains(param, this.shortName))) {
            return param;
        }
        if (H5Param.ParamType.BOOLEAN == this.type) {
            Object rawValue = null;
            // The default is unboxed first, so a BOOLEAN parameter needs a non-null Boolean
            // default; a missing or unrecognised value leaves that default in place.
            boolean booleanValue = ((Boolean) this.defaultValue).booleanValue();
            if (param.containsKey(this.shortName)) {
                rawValue = param.get(this.shortName);
            } else if (param.containsKey(this.longName)) {
                rawValue = param.get(this.longName);
            }
            // Strings are matched ignoring case: "yes" gives true, "No" gives false, and any other
            // text such as "1" keeps the default.
            if (rawValue instanceof String) {
                String s = (String) rawValue;
                if ("YES".equalsIgnoreCase(s)) {
                    booleanValue = true;
                } else if ("NO".equalsIgnoreCase(s)) {
                    booleanValue = false;
                }
            } else if (rawValue instanceof Boolean) {
                booleanValue = ((Boolean) rawValue).booleanValue();
            }
            param.putBoolean(this.longName, booleanValue);
        } else if (H5Param.ParamType.STRING == this.type) {
            // A null default is allowed here and ends up stored as a null string when unifyNull
            // forced this pass without either key.
            String stringValue = (String) this.defaultValue;
            if (H5Utils.contains(param, this.shortName)) {
                stringValue = H5Utils.getString(param, this.shortName, stringValue);
            } else if (H5Utils.contains(param, this.longName)) {
                stringValue = H5Utils.getString(param, this.longName, stringValue);
            }
            param.putString(this.longName, stringValue);
        } else if (H5Param.ParamType.INT.equals(this.type)) {
            // Because of unboxing, INT and DOUBLE defaults must be a non-null Integer or Double,
            // or this throws before any key is read.
            int intValue = ((Integer) this.defaultValue).intValue();
            if (H5Utils.contains(param, this.shortName)) {
                intValue = H5Utils.getInt(param, this.shortName, intValue);
            } else if (H5Utils.contains(param, this.longName)) {
                intValue = H5Utils.getInt(param, this.longName, intValue);
            }
            param.putInt(this.longName, intValue);
        } else if (H5Param.ParamType.DOUBLE.equals(this.type)) {
            double doubleValue = ((Double) this.defaultValue).doubleValue();
            if (H5Utils.contains(param, this.shortName)) {
                doubleValue = H5Utils.getDouble(param, this.shortName, doubleValue);
            } else if (H5Utils.contains(param, this.longName)) {
                doubleValue = H5Utils.getDouble(param, this.longName, doubleValue);
            }
            param.putDouble(this.longName, doubleValue);
        }
        // The short key is removed even for a type outside the four handled above, and in that
        // case nothing is written under the long name.
        param.remove(this.shortName);
        return param;
    }
}
