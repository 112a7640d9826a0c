/*
 * Only template items come from the factory; other types need the constructor with a null
 * template.
 */
package com.dordeno.vivashow.home.adapter.model

import com.lorlavia.mobile.tools.service.template.VidTemplate

/**
 * An item of a home template list. Items of type [TYPE_TEMPLATE] carry a template; types 1 to 4
 * (header, footer, ad, banner) carry none and are skipped when the templates are handed on.
 */
class TemplateItemModel(private val itemType: Int, private val vidTemplate: VidTemplate?) {

    fun getItemType(): Int = itemType

    /**
     * Throws NullPointerException on a non-template item, so check that getItemType() is
     * TYPE_TEMPLATE first.
     */
    fun getVidTemplate(): VidTemplate = vidTemplate!!

    companion object {
        const val TYPE_TEMPLATE = 0
        const val TYPE_HEADER = 1
        const val TYPE_FOOTER = 2
        const val TYPE_AD = 3
        const val TYPE_BANNER = 4

        @JvmStatic
        fun template(template: VidTemplate) = TemplateItemModel(TYPE_TEMPLATE, template)
    }
}
