/*
 * Stores two one-time boolean flags in the private "sp_feedback" preferences file. Each mark
 * method sets its flag to true, and the matching check returns false until that happens.
 */
package com.dordeno.moblie.component.feedback.utils

import android.content.Context

object FeedbackPrefs {

    private const val SP_KEY_SHOW_NOTI_PERM = "SP_KEY_SHOW_NOTI_PERM"

    private const val SP_KEY_SHOW_UPLOAD_HINT = "show_upload_hint"

    private const val FEEDBACK_SP_NAME = "sp_feedback"

    /**
     * apply() commits to memory at once and writes to disk in the background, so isNotiPermShown
     * sees true right after this call.
     */
    fun markNotiPermShown(ctx: Context) {
        ctx.getSharedPreferences(FEEDBACK_SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(SP_KEY_SHOW_NOTI_PERM, true)
            .apply()
    }

    /**
     * Returns false when the key was never written, for example on first launch or after app data
     * is cleared.
     */
    fun isNotiPermShown(ctx: Context) =
        ctx.getSharedPreferences(FEEDBACK_SP_NAME, Context.MODE_PRIVATE)
            .getBoolean(SP_KEY_SHOW_NOTI_PERM, false)


    fun markUploadHintShown(ctx: Context) {
        ctx.getSharedPreferences(FEEDBACK_SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(SP_KEY_SHOW_UPLOAD_HINT, true)
            .apply()
    }

    fun isUploadHintShown(ctx: Context) =
        ctx.getSharedPreferences(FEEDBACK_SP_NAME, Context.MODE_PRIVATE)
            .getBoolean(SP_KEY_SHOW_UPLOAD_HINT, false)
}
