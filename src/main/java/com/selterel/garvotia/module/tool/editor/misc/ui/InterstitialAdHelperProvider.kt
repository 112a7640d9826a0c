/*
 * Returns InterstitialAdHelper.getInstance() each time the lambda is invoked.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.dordeno.vivashow.ad.InterstitialAdHelper

internal val interstitialAdHelperProvider: () -> InterstitialAdHelper = { InterstitialAdHelper.getInstance() }
