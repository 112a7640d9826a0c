/*
 * Gives Java static access to AdConfigManager's combined config, which may be null.
 */
package com.dordeno.vivashow.ad

/**
 * The ad configuration the presenters read: the remote ad config and its VCM override.
 */
object AdConfigHolder {
    @JvmStatic
    fun getConfig(): AdAllConfig? = AdConfigManager.getAdAllConfig()
}
