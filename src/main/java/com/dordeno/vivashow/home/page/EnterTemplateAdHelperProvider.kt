/*
 * Supplies the AdManager singleton, fetched again on every invocation.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.ad.AdManager

internal val enterTemplateAdHelperProvider: () -> AdManager =
    { AdManager.getInstance() }
