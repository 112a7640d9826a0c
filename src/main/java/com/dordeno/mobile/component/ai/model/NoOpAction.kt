/*
 * An RxJava Action whose run does nothing, for calls that require a callback.
 */
package com.dordeno.mobile.component.ai.model

import io.reactivex.functions.Action

internal object NoOpAction : Action {
    override fun run() {}
}
