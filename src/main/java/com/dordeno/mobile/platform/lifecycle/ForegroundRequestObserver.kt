/*
 * Maps the lifecycle's start and stop events to two abstract hooks and ignores every other event,
 * so create, resume, pause and destroy never reach subclasses.
 */
package com.dordeno.mobile.platform.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Hears the app (ProcessLifecycleOwner) come to the foreground (started) and go to the background
 * (stopped).
 */
abstract class ForegroundRequestObserver : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onAppForeground()
            Lifecycle.Event.ON_STOP -> onAppBackground()
            else -> {}
        }
    }

    abstract fun onAppForeground()

    abstract fun onAppBackground()
}
