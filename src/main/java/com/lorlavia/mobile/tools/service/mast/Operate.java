/*
 * Two constants naming whether an operation replaces or adds.
 */
package com.lorlavia.mobile.tools.service.mast;

public enum Operate {
    replace, add
}
