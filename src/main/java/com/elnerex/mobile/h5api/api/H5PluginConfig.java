/*
 * Exactly one of the two fields is expected to be set.
 */
package com.elnerex.mobile.h5api.api;

/** A plugin every page gets: an instance, or a class name made once per page. */
public class H5PluginConfig {
    public String className;
    public H5Plugin h5Plugin;
}
