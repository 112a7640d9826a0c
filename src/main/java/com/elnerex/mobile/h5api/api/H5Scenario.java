/*
 * Holds a named scenario and the data that goes with it.
 */
package com.elnerex.mobile.h5api.api;

/** A named business scenario and its data. */
public interface H5Scenario {
    H5Data getData();

    String getName();

    void setData(H5Data data);

    void setName(String name);
}
