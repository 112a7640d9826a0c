/*
 * Holds one process-wide config provider and uses it to set up and open the hybrid feedback page.
 * openUrl creates a new service and passes it to configureService. That method registers the
 * provider's plugins, a title view and the FAQ and locale plugins, and then the page starts with
 * the given url. setProvider must run before openUrl for a custom title or plugins to take effect.
 * LocaleInfoPlugin reads the same provider while the page is running.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import android.content.Context
import android.os.Bundle
import com.elnerex.mobile.h5api.api.H5Bundle
import com.elnerex.mobile.h5api.api.H5Context
import com.elnerex.mobile.h5api.api.H5PluginConfig
import com.elnerex.mobile.h5api.api.H5Title
import com.elnerex.mobile.h5api.provided.H5ViewProvider
import com.elnerex.mobile.h5api.service.HybridService
import com.elnerex.mobile.h5core.core.HybridServiceImpl

open class QvFeedbackHybridApp private constructor() {

    /**
     * Stays null until setProvider is called; without it, configureService uses only the defaults.
     */
    private var paramProvider: FeedbackHybridConfig? = null

    companion object {

        /**
         * Created on first access under a lock, so concurrent first callers all get the same
         * object.
         */
        val instance: QvFeedbackHybridApp by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            QvFeedbackHybridApp()
        }
    }

    fun getProvider(): FeedbackHybridConfig? {
        return paramProvider
    }

    open fun setProvider(paramProvider: FeedbackHybridConfig) {
        this.paramProvider = paramProvider
    }

    fun configureService(context: Context, service: HybridService) {
        //标题栏设置
        var tempTitleView: H5Title = FeedbackTitleView(context)
        //自定义配置
        paramProvider?.run {
            // Provider plugins are registered before the two built-in ones.
            pluginConfigs?.forEach {
                service.addPluginConfig(it)
            }
            // A non-null provider title replaces the default FeedbackTitleView, although the
            // default is still constructed.
            tempTitleView = title ?: tempTitleView
        }
        // The title view is registered under the H5ViewProvider class name as its key.
        service.providerManager.setProvider(H5ViewProvider::class.java.name, TitleViewProvider(tempTitleView))

        //content plugin
        val faqPlugin =
            H5PluginConfig().apply {
                // The built-in plugins are registered by class name whether or not a provider
                // exists.
                className = FaqPlugin::class.java.name
            }
        val privacyPlugin =
            H5PluginConfig().apply {
                className = LocaleInfoPlugin::class.java.name
            }
        service.addPluginConfig(faqPlugin)
            .addPluginConfig(privacyPlugin)
    }
    open fun openUrl(ctx: Context, url: String) {
        // Each call builds and configures its own service instance.
        val service = HybridServiceImpl()

        val bundle = H5Bundle()
        bundle.setParams(Bundle().apply {
            putString("url", url)
        })
        //配置plugin
        configureService(ctx, service)
        // The page starts with the application context, while the caller's context was used to
        // build the default title view.
        service.startPage(H5Context(ctx.applicationContext), bundle)
    }

}
