/*
 * Holds the pushId in the companion, so one value is shared by the whole process and changes only
 * by assignment.
 */
package com.dordeno.vivashow.base

import android.app.Application

/**
 * Base of the app's Application; keeps the id of the push message that opened the app, which the
 * template events report as pushId ("" when the app was not opened from a push).
 */
open class BaseApp : Application() {
    companion object {
        var pushId: String = ""
    }
}
