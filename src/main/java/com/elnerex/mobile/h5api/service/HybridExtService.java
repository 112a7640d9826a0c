/*
 * Declares the container's contract: plugin configs that every later page receives, a provider
 * registry, a table of sessions keyed by id, and two ways to reach a page. createPage builds a
 * page object in place, while startPage opens the container's own screen.
 */
package com.elnerex.mobile.h5api.service;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;

/** The web container: plugins every page gets, providers, sessions, and opening pages. */
public interface HybridExtService {
    /**
     * Returns the service itself, so several configs can be added in one chained expression.
     */
    HybridExtService addPluginConfig(H5PluginConfig config);

    /**
     * Returns a boolean, so a caller can tell whether the session was stored or refused.
     */
    boolean addSession(H5Session session);

    H5Page createPage(H5Context h5Context, H5Bundle bundle);

    boolean exitService();

    H5ProviderManager getProviderManager();

    H5Session getSession(String id);

    H5Session getTopSession();

    boolean removeSession(String id);

    /** Opens the page of bundle's url in the container's activity. */
    boolean startPage(H5Context h5Context, H5Bundle bundle);
}
