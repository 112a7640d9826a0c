/*
 * Identifies a group of pages by its string id.
 */
package com.elnerex.mobile.h5api.api;

/** A group of pages opened together, known by its id. */
public interface H5Session {
    String getId();
}
