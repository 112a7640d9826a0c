/*
 * A string map with set, get, remove and a presence check.
 */
package com.elnerex.mobile.h5api.api;

/** Key/value data kept for a scenario. */
public interface H5Data {
    void set(String key, String value);

    String get(String key);

    String remove(String key);

    boolean has(String key);
}
