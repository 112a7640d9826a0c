/*
 * Returns WatermarkHelper.getInstance() each time the lambda is invoked.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.dordeno.vivashow.ad.WatermarkHelper

internal val watermarkHelperProvider: () -> WatermarkHelper = { WatermarkHelper.getInstance() }
