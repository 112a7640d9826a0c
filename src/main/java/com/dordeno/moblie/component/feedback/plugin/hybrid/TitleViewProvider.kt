/*
 * Hands the hybrid page the same prebuilt title view on every createTitleView call.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import com.elnerex.mobile.h5api.api.H5Title
import com.elnerex.mobile.h5api.provided.H5ViewProvider

class TitleViewProvider(private val titleView: H5Title) : H5ViewProvider {

    override fun createTitleView(): H5Title {
        return titleView
    }
}
