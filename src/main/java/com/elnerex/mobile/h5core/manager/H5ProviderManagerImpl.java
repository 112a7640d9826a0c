/*
 * The single process-wide provider registry, returned by HybridExtServiceImpl.getProviderManager.
 */
package com.elnerex.mobile.h5core.manager;

import com.elnerex.mobile.h5api.provided.H5ProviderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The one provider registry of the container. */
public class H5ProviderManagerImpl implements H5ProviderManager {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();
    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        // ConcurrentHashMap cannot hold a null value, so setting null means removing the entry.
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    @Override
    public Object getProvider(String name) {
        // A null name returns null here, because ConcurrentHashMap.get throws on a null key.
        return name == null ? null : providers.get(name);
    }

    @Override
    public void removeProvider(String name) {
        if (name != null) {
            providers.remove(name);
        }
    }
}
