/*
 * Lists the value types of start parameters and the allowed values of the transparent title bar
 * option.
 */
package com.elnerex.mobile.h5api.api;

/** Types and values of page start parameters. */
public interface H5Param {
    enum ParamType {
        STRING, BOOLEAN, INT, DOUBLE
    }

    /** Values of "transparentTitleBar". */
    enum Transparent {
        always, auto, none
    }
}
