/*
 * Declares where the container sends its named events, each with a map of string parameters.
 */
package com.elnerex.mobile.h5api.provided;

import java.util.HashMap;

/** Where the container's events go (set under H5LogProvider's class name). */
public interface H5LogProvider {
    void log(String seedId, HashMap<String, String> params);
}
