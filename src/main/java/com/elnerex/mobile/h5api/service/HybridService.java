/*
 * Extends the container contract with business start parameters. It narrows addPluginConfig's
 * return type so that chained calls keep the HybridService type.
 */
package com.elnerex.mobile.h5api.service;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5PluginConfig;

/** HybridExtService with business start parameters. */
public interface HybridService extends HybridExtService {
    void addBizStartUpParam(H5BizParam param);

    @Override
    HybridService addPluginConfig(H5PluginConfig config);
}
