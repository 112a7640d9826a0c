package com.selterel.garvotia.module.tool.editor.misc.ui

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback

/** Ad callbacks for the watermark flow; adds nothing to the base class. */
internal class WatermarkAdCallback : AdLifecycleCallback()
