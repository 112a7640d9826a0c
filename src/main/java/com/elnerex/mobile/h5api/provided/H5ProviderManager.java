/*
 * A name-keyed registry of providers, in which each provider is stored under its interface's class
 * name.
 */
package com.elnerex.mobile.h5api.provided;

/** Providers of the container, each under a name (its interface's class name). */
public interface H5ProviderManager {
    void setProvider(String name, Object provider);

    Object getProvider(String name);

    void removeProvider(String name);
}
