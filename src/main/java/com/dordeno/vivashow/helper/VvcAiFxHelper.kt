/*
 * Clears three preference keys through the app-wide context from ContextHolder, so callers need no
 * context of their own.
 */
package com.dordeno.vivashow.helper

import com.dordeno.vivashow.consts.PreferenceKeys
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.PrefUtils

/**
 * The AI-effect (VVC) template settings kept in preferences: mode, group code and the time they
 * were requested. [reset] drops them, so they are requested again (after a language change).
 */
object VvcAiFxHelper {
    @JvmStatic
    fun reset() {
        val context = ContextHolder.getContext()
        // All three keys are removed together, so no mode is left without its group code or
        // request time.
        PrefUtils.remove(context, PreferenceKeys.vvcAiFxMode)
        PrefUtils.remove(context, PreferenceKeys.vvcAiFxGroupCode)
        PrefUtils.remove(context, PreferenceKeys.vvcAiFxRequestTime)
    }
}
