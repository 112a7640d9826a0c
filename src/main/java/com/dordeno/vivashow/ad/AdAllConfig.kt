/*
 * A plain holder of the two configs. Either may be null, so readers such as AppOpenAdManager check
 * each one before use.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.config.RemoteAdConfig

/**
 * The two remote ad configs: adConfig from remote config, adVcmConfig from preferences (preferred
 * where it holds a placement).
 */
class AdAllConfig {
    var adConfig: RemoteAdConfig? = null
    var adVcmConfig: RemoteAdConfig? = null
}
