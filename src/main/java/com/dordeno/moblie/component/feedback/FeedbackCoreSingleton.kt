/*
 * Holds one lazily created, synchronized instance that keeps the host's feedback provider. Calling
 * setClientProvider caches the provider's UI config and host callback. Until it is called, the
 * callback is null and both configs are defaults.
 */
package com.dordeno.moblie.component.feedback

import com.dordeno.moblie.component.feedback.config.FeedbackConfig
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig

/**
 * 缓存被依赖方信息和回调.
 */
class FeedbackCoreSingleton private constructor() {
    private var uiConfig: FeedbackUiConfig = FeedbackUiConfig()
    private var actionCallback: FeedbackHost? = null
    private var clientProvider: ModelItem? = null

    companion object {
        val instance: FeedbackCoreSingleton by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedbackCoreSingleton()
        }
    }

    fun getActionCallback(): FeedbackHost? = actionCallback


    fun getClientConfig(): FeedbackConfig {
        // Fetched from the provider on every call, unlike the UI config and callback, which are
        // captured once in setClientProvider.
        return clientProvider?.getFeedbackConfig() ?: FeedbackConfig()
    }

    fun getUiConfig(): FeedbackUiConfig {
        return uiConfig
    }

    /**
     * 设置被依赖方配置, 用于反馈模块的依赖和自定义操作
     */
    fun setClientProvider(provider: ModelItem) {
        clientProvider = provider
        uiConfig = provider.getUiConfig()
        actionCallback = provider.callbackInfo()
    }
}
