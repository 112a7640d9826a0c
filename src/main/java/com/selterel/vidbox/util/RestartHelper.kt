/*
 * Uses ContextHolder's context; when the package has no launcher entry nothing starts and the
 * process keeps running. CLEAR_TASK drops the app's old activities from the new task before the
 * process is killed.
 */
package com.selterel.vidbox.util

import android.content.Intent
import android.os.Process
import com.dynamicload.framework.util.ContextHolder

/** Restarts the app: its launcher screen in a new task, then this process ends. */
object RestartHelper {
    fun restartApp() {
        val context = ContextHolder.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
