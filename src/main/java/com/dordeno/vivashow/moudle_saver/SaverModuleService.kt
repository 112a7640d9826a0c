/*
 * Exposes the saver module as a service leaf under the named branch class; its only real action
 * opens SaverActivity, and release has nothing to free.
 */
package com.dordeno.vivashow.moudle_saver

import android.content.Context
import android.content.Intent
import com.dordeno.vivashow.moudle_saver.activity.SaverActivity
import com.lorlavia.lib.annotation.BranchAnnotation
import com.lorlavia.lib.annotation.LeafAnnotation
import com.lorlavia.lib.annotation.LeafType
import com.selterel.garvotia.module.service.ISaverModuleService

@LeafAnnotation(
        branch = BranchAnnotation(name = "com.dordeno.vivashow.moudle_saver.SaverMetaInfo"),
        leafType = LeafType.SERVICE
)
class SaverModuleService : ISaverModuleService {

    /**
     * Builds an explicit intent aimed only at SaverActivity, with no extras or flags, and starts
     * it from whatever context the caller passes.
     */
    override fun startSaverActivity(context: Context) {
        context.startActivity(
            Intent(
                context,
                SaverActivity::class.java
            )
        )
    }

    override fun onRelease() {
    }
}
