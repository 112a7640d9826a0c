/*
 * Reads string and boolean values with a fallback default, and writes them by key; VivaSharedPref
 * implements it over platform preferences.
 */
package com.elnerex.mobile.component.sharedpref;

/**
 * A named key-value preference store.
 */
public interface IVivaSharedPref {
    String getString(String key, String defValue);

    void setString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void setBoolean(String key, boolean value);
}
