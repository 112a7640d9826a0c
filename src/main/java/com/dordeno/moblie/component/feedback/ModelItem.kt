/*
 * Implemented by the host to supply the module's user config, its UI config and its callbacks;
 * callbackInfo may return null when the host provides none.
 */
package com.dordeno.moblie.component.feedback

import com.dordeno.moblie.component.feedback.config.FeedbackConfig
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig

/**
 * What the host app gives the feedback module (FeedbackCoreSingleton.setClientProvider): the
 * user's configuration, the UI configuration and the host's callbacks.
 */
interface ModelItem {
    fun getFeedbackConfig(): FeedbackConfig

    fun getUiConfig(): FeedbackUiConfig

    fun callbackInfo(): FeedbackHost?
}
